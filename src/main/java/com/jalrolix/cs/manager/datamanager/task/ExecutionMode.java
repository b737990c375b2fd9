package com.jalrolix.cs.manager.datamanager.task;

/**
 * <p>
 * 단위작업 요청단계에서 빠른 처리를 요청하는 EXPRESS 기능은 
 * Android HONEYCOMB(3.0)버전 이상에서만 지원되므로 HONEYCOMB 버전 미만에서는 NORMAL처리됨 
 *
 */
public enum ExecutionMode {
	/* 
	 * 3.0(HONEYCOMB) 이상버전에서 고속 처리를 위해 multi thread(thread-pool) 처리
	 * 3.0 미만의 낮은 버전에서는 EXPRESS Mode로 지정되어도 호환을 위해 NORMAL Mode로 동작
	 */
	EXPRESS, 

	/* 고속 처리없이 FIFO Serial 처리 */
	NORMAL; 
}
