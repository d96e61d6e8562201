/*
 * Watches one connected user for idleness and kicks them when they stay quiet too long. The
 * factory schedules run repeatedly, and messageReceived resets the shared last-message time. Each
 * run compares the idle time against the disconnect limit and against a warning point warningMS
 * earlier. suspendKick blocks both the warning and the kick, while resumeKickAfterMessage lets the
 * next message lift that suspension.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.enumerations.ErrorType;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdleMonitor implements Runnable{
    
    private static final Logger logger = LoggerFactory.getLogger(IdleMonitor.class.getName());
    
    private final ConnectedUser user;
    private final ScheduledThreadPoolExecutor executor;
    private final long idleDisconnectTime;
    private final AtomicLong lastMessageTime;
    private ScheduledFuture<?> future;
    private volatile boolean suspendKick;
    private volatile boolean resumeKickAfterMessage;
    //the client gets a warning once it is within this many MS of the idle disconnect time
    private int warningMS;

    IdleMonitor(ConnectedUser user, int idleDisconnectTime, ScheduledThreadPoolExecutor executor) {
        this.lastMessageTime = new AtomicLong(System.currentTimeMillis());
        warningMS = 60001;
        this.user = user;
        this.executor = executor;
        // The limit arrives in seconds and is kept in milliseconds, so 300 becomes 300000.
        this.idleDisconnectTime = TimeUnit.SECONDS.toMillis(idleDisconnectTime);
        suspendKick = false;
        resumeKickAfterMessage = false;
        if(logger.isDebugEnabled())logger.debug("Creating idle monitor for {}", user.getUserName());
    }
    
    public void run() {
        // With a 300000 ms limit, warnTime is 300000 - 60001 = 239999 ms. A limit shorter than
        // warningMS makes warnTime negative, so every run that does not kick sends a warning.
        long idle = System.currentTimeMillis()-lastMessageTime.get();
        //when they idle for this many MS, warn them that the kick is near
        long warnTime = idleDisconnectTime - warningMS;

        if(logger.isDebugEnabled()){
            logger.debug("IdleMonitor: user {}",user);
        }
        
        // The kick is tested first, so once idle time reaches the limit the user is kicked rather
        // than warned; while suspendKick is true, neither happens.
        if(!suspendKick && idle>=idleDisconnectTime) {
            if(logger.isDebugEnabled())logger.debug("Kicking "+user+" due to idleness ("+TimeUnit.MILLISECONDS.toSeconds(idle)+"s)");
            user.kick(ErrorType.IdleTimeReached);
        } else if(!suspendKick && idle >= warnTime){
            if(logger.isDebugEnabled())logger.debug("Warning "+user+" about pending kick due to idleness ("+TimeUnit.MILLISECONDS.toSeconds(idle)+"s)");
            user.sendIdleWarning();
        }
    }
    
    public long getIdleMilliseconds() {
        return System.currentTimeMillis()-lastMessageTime.get();
    }
    
    void setControlFuture(ScheduledFuture<?> future) {
        this.future = future;
    }
    
    void messageReceived() {
        lastMessageTime.set(System.currentTimeMillis());

        // resumeKickAfterMessage itself stays set, so a later suspension is also lifted by the
        // next message.
        if (suspendKick){
            //If the resumeKickAfterMessage flag is set, turn off the suspendKick flag
            if(resumeKickAfterMessage){
                suspendKick = false; 
            }
        }
    }

    public void cancel() {
        logger.debug("Cancelling idle monitor for {}",user);
        // future must already be set by setControlFuture, as the factory does before returning the
        // monitor. cancel(false) lets a running check finish, and remove drops the task from the
        // executor's queue.
        future.cancel(false);
        executor.remove((Runnable)future);
    }

    public boolean isSuspendKick() {
        return suspendKick;
    }

    public void setSuspendKick(boolean suspendKick) {
        this.suspendKick = suspendKick;
    }

    public boolean isResumeKickAfterMessage() {
        return resumeKickAfterMessage;
    }

    public void setResumeKickAfterMessage(boolean resumeKickAfterMessage) {
        this.resumeKickAfterMessage = resumeKickAfterMessage;
    }    

    public int getWarningMS() {
        return warningMS;
    }

    public void setWarningMS(int warningMS) {
        this.warningMS = warningMS;
    }
}
