/*
 * Holds app-wide state in one lazily created instance: a language string, lists of issue, account
 * and business records stored as string-keyed maps, an encryption map, a storage path and a WWAN
 * flag. issuesFromCode looks up an issue record by its CODE entry.
 */
package com.lorvidor.Protocol.Core;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JStatus {
    static volatile JStatus __statusInstance =  null ;
    public String language ;

    public ArrayList<HashMap<String, Object> > issues = new ArrayList<HashMap<String, Object> >() ;
    public ArrayList<HashMap<String, Object> > accounts = new ArrayList<HashMap<String, Object> >() ;
    public ArrayList<HashMap<String, Object> > business = new ArrayList<HashMap<String, Object> >() ;

    public HashMap<String, Object> encryptDSS = new HashMap<String, Object> () ;

    /**
     * Built from Environment when the object is constructed, so creating a JStatus needs the
     * Android runtime.
     */
    public String selectedIssues = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "selectedIssues.dat" ;

    public Boolean usingWWAN = true ;

    public static JStatus shared() {
        // 用Double-CheckedLocking :取Instance時檢查兩次 一次沒有就用 lock
        // 當作synchronized 的效果
        if(__statusInstance == null) {
            // 只有在Instance 空的狀態 成為新的Instance時 lock才是必要的
            synchronized (JStatus.class){
                if (__statusInstance == null){
                    __statusInstance = new JStatus() ;
                }
            }
        }
        return __statusInstance;
    }

    public JStatus() {
    }

    public void loggingAcountStatus() {
    }

    /**
     * Returns null for a null code or when nothing matches; otherwise returns the first entry
     * whose CODE equals code. It scans the shared instance's issues rather than this object's, and
     * the two differ when a JStatus is built through its public constructor.
     */
    public HashMap<String, Object> issuesFromCode(String code) {
        if (null != code)
        {
            Iterator<HashMap<String, Object>> iterator = JStatus.shared().issues.iterator();
            while (iterator.hasNext())
            {
                HashMap<String, Object> issue = iterator.next();
                if (issue.get("CODE").equals(code))
                {
                    return issue;
                }
            }

        }
        return null;
    }

}
