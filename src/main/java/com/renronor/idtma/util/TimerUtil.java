/*
 * Keeps one shared instance whose daemon Timer calls the listener's queryGroupAgain every
 * CSMediaCtrl.groupTimeOut milliseconds. The first call comes after that same delay, and calls
 * continue until cancleGroupTimer. Cancelling also clears the listener, so setGroupTimerListener
 * must be called again before a restart is useful.
 */
package com.renronor.idtma.util;

import com.renronor.idtma.media.CSMediaCtrl;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

    private Timer groupTimer;
    private GroupTimerListener groupTimerListener;
    private static TimerUtil timerUtil = new TimerUtil();

    public void setGroupTimerListener(GroupTimerListener groupTimerListener) {
        this.groupTimerListener = groupTimerListener;
    }

    public interface GroupTimerListener {
        void queryGroupAgain();
    }

    public static TimerUtil getInstance() {
        if (timerUtil == null) {
            return new TimerUtil();
        }
        return timerUtil;
    }

    /**
     * 启动组呼心跳定时器
     */
    public void startGroupTimer() {
        try {
            TimerTask groupTimerTask = new TimerTask() {
                public void run() {
                    // The task reads the listener field on each run, so a listener set after start
                    // still takes effect, and a null listener makes a run do nothing.
                    if (groupTimerListener != null) {
                        groupTimerListener.queryGroupAgain();
                    }
                }
            };
            if (groupTimer == null) {
                // The true argument makes it a daemon timer, which does not keep the process
                // alive.
                groupTimer = new Timer(true);
            }
            // groupTimeOut is used as both the delay and the period. For example, 5000 fires at 5
            // s, 10 s, 15 s and so on. If scheduling throws, the timer field is reset to null.
            groupTimer.schedule(groupTimerTask, CSMediaCtrl.groupTimeOut, CSMediaCtrl.groupTimeOut);
            IdsLog.i("TimerUtil", "groupTimer定时器开始");
        } catch (Exception e) {
            groupTimer = null;
            IdsLog.i("TimerUtil", "groupTimer定时器开启失败" + e.getMessage());
            e.getMessage();

        }

    }

    /**
     * 停止组呼定时器
     */
    public void cancleGroupTimer() {
        IdsLog.i("TimerUtil", "groupTimer定时器停止");
        // Clears the listener before cancelling, then drops the Timer, because a cancelled Timer
        // cannot accept new tasks and the next start must create a fresh one.
        groupTimerListener = null;
        if (groupTimer != null) {
            groupTimer.cancel();
            groupTimer = null;
        }
    }
}
