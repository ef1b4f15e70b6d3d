package com.android.tmamcontrol.reg;

import android.content.Context;

import com.android.tmamcontrol.check.SecurityChecker;
import com.dalvilia.mcm.common.util.define.TMCMDefine;

/**
 * The fields are package-visible because NetworkCheckTask writes context, result and done
 * directly.
 */
public final class NetworkChecker {

    /**
     * 현재의 Context 값
     */
    Context context = null;
    volatile boolean done = false;
    /**
     * "NetWork" is both the default and the timeout value, and it maps to 204.
     */
    String result = "NetWork";

    /**
     * 네트워크 가능 여부 체크
     *
     * @param context 현재의 context
     * @return int 리턴값
     */
    public final int checkNetwork (Context context) {

       int retValue = -1;

        this.context = context;

        // 네트워크 사용 여부를 확인해서 Off 이면 바로 네트워크 Off 코드 리턴
        if (SecurityChecker.getNetworkStatus(context) == TMCMDefine.NOT_CONNECTED) {
            return 204;
        }

        try {

            /* Thread 호출
             * 타임아웃 시간(10초)를 체크하기 위해 Thread 를 join 하는 것이 아닌 Polling 형식으로 처리 */
           done = false;
            Thread th = new Thread(new NetworkCheckTask(this));
            th.start();

            // Polls at most 100 times at 100 ms each, about 10 seconds. On timeout the worker
            // thread is not stopped.
            int polling = 0;
            while (!done) {

                if (done)
                    break;

                // 타임아웃 시간. 100회 0.1초 쉬어도 리턴값을 받지 못하면 타임아웃 처리
                if (polling == 100) {
                    result = "NetWork";
                    break;
                }

                // 0.1초 대기
                Thread.sleep(100);
                polling++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 실패 케이스 처리
        if (result.length() == 67) {
            retValue = 0;
        } else if (result.compareTo("-201") == 0) {
            retValue = 206;
        } else if (result.compareTo("-203") == 0) {
            retValue = 207;
        } else if (result.compareToIgnoreCase("-100") == 0) {
            retValue = 214;
        }
        else if (result.compareToIgnoreCase("-305") == 0) {
            retValue = 214;
        }
        else if (result.compareToIgnoreCase("-306") == 0) {
            retValue = 214;
        }
        else if (result.compareToIgnoreCase("-103") == 0) {
            retValue = 214;
        }
        else {
            if(result.compareToIgnoreCase("NetWork") == 0)
                retValue = 204;
            else
                retValue = 203;
        }

        return retValue;
    }

    /**
     * 네트워크 결과값 리턴
     *
     * @return String 리턴값
     */
    public final String getResult() {
        return result;
    }
}
