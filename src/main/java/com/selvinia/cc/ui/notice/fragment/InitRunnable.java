package com.selvinia.cc.ui.notice.fragment;

/**
 * The task tab's first load, posted once its list is set up: the task asked for by id, the
 * stored count, marking the stored tasks read and the first page.
 */
public class InitRunnable implements Runnable {
	private final NotifTaskFragment fragment;

	public InitRunnable(NotifTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.readTaskIdFromIntent();
		fragment.countTasks();
		fragment.loadLocalTasks();
		fragment.startAutoLoad();
	}
}
