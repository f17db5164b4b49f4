/*
 * Plain int constants, not a Java enum, for a task's status and for a person's relation to a task;
 * callers compare them as ints.
 */
package com.cyleren.hong.mytask;

/**
 * 我的任务的枚举类型
 */
public class MyTaskEnum {

	/**
	 * 任务的状态
	 */
	public static final int TASK_WAIT_RECEIVE = 0;
	public static final int TASK_RUNNING = 1;
	public static final int TASK_FINISHED = 2;
	public static final int TASK_NOT_START = 3;

	/**
	 * 任务关系
	 */
	public static class TaskCharacter {
		/**
		 * Relation codes run from 0 to 5 and overlap the status codes above, so a bare int only
		 * means something once you know which group it belongs to.
		 */
		public static final int CREATOR = 0;// 创建人
		public static final int RESPONSER = 1; // 负责人
		public static final int JOINER = 2; // 参与人
		public static final int COOPERATER = 3; // 协同人
		public static final int UNSURE_COOPERATER = 4; // 协同人（不全面）
		public static final int VISITOR = 5; // 可见
	}

}
