/*
 * Keeps a type and code with a share count that starts at 1; increase adds one, and decrease
 * subtracts one, logging an error and returning true only when the count has dropped below zero.
 */
package com.lorvidor.Protocol.Base;

import com.lorvidor.Util.LogUtils;

public class AutoItem
{
    private String type;
    private String code;
    private int sharing;
    
    public AutoItem(String type, String code)
    {
        this.type = type;
        this.code = code;
        
        this.sharing = 1;
    }
    
    public void increase()
    {
        this.sharing += 1;
    }
    
    public boolean decrease()
    {
        boolean last = false;
        
        this.sharing -= 1;
        
        if (this.sharing < 0)
        {
            LogUtils.logError(AutoItem.class.getSimpleName(), "auto item decrease error");
            last = true;
        }
        
        return last;
    }
}
