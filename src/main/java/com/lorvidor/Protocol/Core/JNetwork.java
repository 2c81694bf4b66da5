/*
 * Holds process-wide security and user-type strings in one lazily created instance.
 */
package com.lorvidor.Protocol.Core;

public class JNetwork {
    /**
     * volatile makes the double-checked lock in shared hold: a thread that sees a non-null value
     * also sees a fully built object.
     */
    static volatile JNetwork __netCoreInstance = null ;

    public String securityIndex ;
    public String securityPassword ;
    public String userType ;

    public String encryptPassword ;

    public static JNetwork shared() {
        // 用Double-CheckedLocking :取Instance時檢查兩次 一次沒有就用 lock
        // 當作synchronized 的效果
        if(__netCoreInstance == null) {
            // 只有在Instance 空的狀態 成為新的Instance時 lock才是必要的
            synchronized (JNetwork.class){
                if (__netCoreInstance == null){
                    __netCoreInstance = new JNetwork() ;
                }
            }
        }
        return __netCoreInstance;
    }
}
