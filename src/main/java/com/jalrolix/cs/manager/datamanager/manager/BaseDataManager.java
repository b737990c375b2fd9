/*
 * Base for data managers that run through TaskRunner in a chosen execution mode. It also provides
 * a shared timeout constant, a helper that falls back to a bean's text for an error message, and a
 * holder that builds one instance per mode through reflection on first use. Any class given to the
 * holder must declare a constructor taking only an ExecutionMode, and that constructor may be
 * non-public.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.task.ExecutionMode;
import com.jalrolix.cs.manager.datamanager.task.TaskRunner;
import com.jalrolix.cs.util.CsLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseDataManager extends TaskRunner {
	protected static final int DATA_TIMEOUT = 1000 * 20;

	static final String LOG_TAG = BaseDataManager.class.getSimpleName();
	
	protected BaseDataManager(ExecutionMode executionMode) {
		super(executionMode);
	}
	
	/**
	 * A non-null message is returned unchanged; only a null message falls back to bean.toString().
	 * When both are null, null is returned.
	 */
	protected static String getErrorMessageFromBean(BaseBean bean, String msg) {
		if(msg == null) {
			if(bean != null) {
				msg = bean.toString();
			}
		}
		
		return msg;
	}

	/**
	 * 
	 *        Singleton 생성용
	 * 
	 * @param <T>
	 */
	public static class SingletonHolder<T> {
		/**
		 * Each mode has its own cached instance, so get() and getInstanceUsingDefault() return two
		 * distinct objects of the same class.
		 */
		private volatile T usingDefaultInstance = null;	// default instance
		private volatile T expressInstance = null;	// express instance
		private Class<T> singletonClass = null;

		public SingletonHolder(Class<T> clazz) {
			singletonClass = clazz;
		}
		
		@SuppressWarnings("unchecked")
		private T newSingletonInstance(Class<T> clazz, ExecutionMode mode) {
			T result = null;
			
			try {
				Constructor<T> constructor = clazz
						.getDeclaredConstructor(ExecutionMode.class);		// get constructor with this parameter
				// Needed because manager constructors, such as this class's own, are protected
				// rather than public.
				constructor.setAccessible(true);
				result = constructor.newInstance(mode);
			} catch (NoSuchMethodException e) {
				CsLog.logException(BaseDataManager.LOG_TAG, "[newSingletonInstance] NoSuchMethodException: ", e);
			} catch (InstantiationException e) {
				CsLog.logException(BaseDataManager.LOG_TAG, "[newSingletonInstance] InstantiationException: ", e);
			} catch (IllegalAccessException e) {
				CsLog.logException(BaseDataManager.LOG_TAG, "[newSingletonInstance] IllegalAccessException: ", e);
			} catch (IllegalArgumentException e) {
				CsLog.logException(BaseDataManager.LOG_TAG, "[newSingletonInstance] IllegalArgumentException: ", e);
			} catch (InvocationTargetException e) {
				CsLog.logException(BaseDataManager.LOG_TAG, "[newSingletonInstance] InvocationTargetException: ", e);
			} finally {
				// When any caught exception leaves result null, the failure is logged and null is
				// returned. The field therefore stays null, and the next get call tries to build
				// the instance again.
				if(result == null) {
					CsLog.logError(BaseDataManager.LOG_TAG, "newSingletonInstance failed");
				}
			}
			return result;
		}

		/**
		 * ExecutionMode.EXPRESS이 붙은 singleton instance
		 */
		public T get() {

			if (expressInstance == null) { // 첫번째 체크, 동기화되어있지 않은상태.
				// Both getters lock on the same class object, so the two modes are never built at
				// the same time. Because the fields are volatile, the second null check sees a
				// fully built instance.
				synchronized (singletonClass) { // singleton 클래스 객체를 기준으로 sync걸음.
					if (expressInstance == null) { 
						expressInstance = newSingletonInstance(singletonClass, ExecutionMode.EXPRESS);
					}
				}
			}
			return expressInstance;
		}
		
		/**
		 * ExecutionMode.NORMAL이 붙은(default mode) singleton instance
		 */
		public T getInstanceUsingDefault() {

			if (usingDefaultInstance == null) { // 첫번째 체크, 동기화되어있지 않은상태.
				synchronized (singletonClass) { // singleton 클래스 객체를 기준으로 sync걸음.
					if (usingDefaultInstance == null) { 
						usingDefaultInstance = newSingletonInstance(singletonClass, ExecutionMode.NORMAL);
					}
				}
			}
			return usingDefaultInstance;
		}
	}
}
