package app.ui;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer extends Timer
{
    /**
     * Time in milliseconds at which the last schedule call returned; -1 until schedule is called.
     */
    private long scheduledAt = -1;

    /**
     * Delay of the last scheduled task in milliseconds; -1 means nothing was scheduled.
     */
    private long delay = -1;

    private String label = "";

    /**
     * @param label the label
     */
    public CountdownTimer( String label )
    {
        super();
        this.label = label;
    }

    /** @return the label */
    public String getLabel()
    {
        return label;
    }

    /**
     * @return the remainingTime or -1 if the timer isn't running
     */
    public long getRemainingTime()
    {
        // doesn't support intervals
        // if delay is negative, then the timer is not running
        long remaining = delay - (new Date().getTime() - scheduledAt);
        // Values below zero are folded to -1. With delay 5000 and 2000 ms elapsed this returns
        // 3000; once 5000 ms have passed it returns -1.
        return (remaining < 0 ? -1 : remaining);
    }

    @Override
    public void schedule( TimerTask task, long delay )
    {
        // intercepting the schedule to store the scheduledAt and the delay
        this.delay = delay;
        // scheduledAt is taken only after super.schedule returns, so if scheduling throws, delay
        // is already stored but scheduledAt keeps its old value.
        super.schedule( task, delay );
        scheduledAt = new Date().getTime();
    }
}
