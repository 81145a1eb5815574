/*
 * Runs one daemon thread, started by the first getInstance call, that waits _time milliseconds and
 * then posts an empty message to each registered handler, repeating while _isRun holds.
 * addLoopCommand and sendLoopCommands lock the same instance, so the list never changes during a
 * send. setTime takes no lock, but _time is volatile.
 */
package com.veltara.hicdmacoupon2.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面循环控制单例：一个后台线程每隔 _time 毫秒向所有循环命令的 _handler 发一条消息（what 为命令的 _id）
 */
public class UIController {

	private static UIController controller = null;			// 单例实例

	private static final int SLEEP_STEP = 100;					// 等待时每次休眠的毫秒数

	private final List<UICommand> _loopCommandList = new ArrayList<UICommand>();	// 循环命令
	private volatile int _time = 4 * 1000;							// 两次循环的间隔（毫秒）
	private final ControlThread _thread;

	private UIController() {
		_thread = new ControlThread() {
			public void run() {
				while (_isRun) {
					// 等待 _time 毫秒；等待中调用 setTime 会改变本次的等待时间
					long start = System.currentTimeMillis();
					_isSleep = true;
					// _time is read again on every 100 ms step. With 4000 ms the wait is about 40
					// sleeps, and lowering the value mid-wait ends that wait at the next check.
					while (_isRun && System.currentTimeMillis() - start < _time) {
						try {
							Thread.sleep(SLEEP_STEP);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					_isSleep = false;
					if (_isRun) {
						sendLoopCommands();
					}
				}
			}
		};
		_thread.setDaemon(true);
		_thread.start();
	}

	/**
	 * 第一次调用时创建实例并启动循环线程
	 */
	public static synchronized UIController getInstance() {
		if (controller == null) {
			controller = new UIController();
		}
		return controller;
	}

	/**
	 * 加入循环命令；同一个 handler 只保留一条
	 */
	public synchronized void addLoopCommand(UICommand cmd) {
		for (UICommand c : _loopCommandList) {
			// Handlers are compared by identity, so a second command for the same handler is
			// dropped even if its _id differs.
			if (c._handler == cmd._handler) {
				return;
			}
		}
		_loopCommandList.add(cmd);
	}

	/**
	 * 设置到下一次循环的间隔（毫秒）
	 */
	public void setTime(int time) {
		_time = time;
	}

	private synchronized void sendLoopCommands() {
		for (UICommand cmd : _loopCommandList) {
			if (cmd._handler != null) {
				cmd._handler.sendEmptyMessage(cmd._id);
			}
		}
	}
}
