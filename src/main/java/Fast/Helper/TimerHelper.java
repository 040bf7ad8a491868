/*
 * Runs a TimerTask on a java.util.Timer background thread, first immediately and then every
 * mInterval ms, calling the TimerListener on that thread each time. start first calls stop and
 * then schedules a fresh timer.
 */
package Fast.Helper;

import java.util.Timer;
import java.util.TimerTask;

//计次，计时器
//只要尚未停止或尚未通过调用 cancel() 时，它将保持执行任务。
public class TimerHelper
{
	private TimerListener _timerListener;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private int mInterval = 1000;
	/**
	 * Set true by the task itself on its first run, so stop cancels the timer only once that run
	 * has happened.
	 */
	private boolean isTimerRunning = false;

	public TimerHelper()
	{
		
	}
	
	public TimerHelper(int interval)
	{
		this.mInterval = interval;
	}
	
	/**
	 * 设置多少毫秒运行一次
	 * @param interval - 间隔时间
	 */
	public void setInterval(int interval)
	{
		this.mInterval = interval;
	}
	
	/**
	 * 返回定时器线程方法
	 * @param timerListener - 回调方法
	 */
	public void setTimerListener(TimerListener timerListener)
	{
		this._timerListener = timerListener;
	}
	
	/**
	 * 启动定时器
	 */
	public void start()
	{
		stop();
		mTimer = new Timer();
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				isTimerRunning = true;
				if(_timerListener != null)
					_timerListener.run();
			}
		};
		mTimer.schedule(mTimerTask, 0, mInterval);
	}
	
	/**
	 * 停止运行定时器
	 */
	public void stop()
	{
		if(isTimerRunning)
		{
			mTimer.cancel();
			isTimerRunning = false;
		}
	}

	/**
	 * 定时器方法
	 */
	public interface TimerListener
	{
		public void run();
	}
}
