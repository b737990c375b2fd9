package com.jalrolix.cs.manager.datamanager.task;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.exception.DefaultException;
import com.jalrolix.cs.manager.datamanager.exception.GenericException;
import com.jalrolix.cs.manager.datamanager.exception.WrappedException;
import com.jalrolix.cs.manager.datamanager.listener.DataChangeListener;
import com.jalrolix.cs.util.CsLog;

import java.util.concurrent.TimeoutException;

/**
 * Load task that maps the failures of doTask to WrappedException error codes.
 *
 * @param <T>
 *            the generic type
 */
public abstract class ErrorCodeLoadTask<T> extends ListenerLoadTask<T> {
	/** The Constant ERROR_CODE_ACCESS_FAIL_LOCAL_DB. */
	public static final int ERROR_CODE_ACCESS_FAIL_LOCAL_DB = 2;

	/** The Constant ERROR_CODE_ACCESS_FAIL_LOCAL_FILE. */
	public static final int ERROR_CODE_ACCESS_FAIL_LOCAL_FILE = 3;

	/** The Constant ERROR_CODE_ACCESS_FAIL_NETWORK. */
	public static final int ERROR_CODE_ACCESS_FAIL_NETWORK = 1;

	/** The Constant ERROR_CODE_ACCESS_FAIL_UNKNOWN. */
	public static final int ERROR_CODE_ACCESS_FAIL_UNKNOWN = 4;

	/** The Constant ERROR_CODE_BUSINESS_LOGIC. */
	public static final int ERROR_CODE_BUSINESS_LOGIC = 5;

	/** The Constant ERROR_CODE_COMMON_BUSINESS_LOGIC. */
	public static final int ERROR_CODE_COMMON_BUSINESS_LOGIC = 10;

	/** The Constant ERROR_CODE_INTERRUPTED. */
	public static final int ERROR_CODE_INTERRUPTED = 7;

	/** The Constant ERROR_CODE_NOT_CHANGE. */
	public static final int ERROR_CODE_NOT_CHANGE = 8;

	/** The Constant ERROR_CODE_SERVER_ERROR. */
	public static final int ERROR_CODE_SERVER_ERROR = 9;

	/** The Constant ERROR_CODE_TIMEOUT. */
	public static final int ERROR_CODE_TIMEOUT = 6;

	/**
	 * Instantiates a new error code load task.
	 *
	 * @param listener
	 *            the listener
	 */
	protected ErrorCodeLoadTask(DataChangeListener<T> listener) {
		super(listener);
	}

	/**
	 * Instantiates a new error code load task.
	 *
	 * @param listener
	 *            the listener
	 * @param useCache
	 *            the use cache
	 */
	protected ErrorCodeLoadTask(DataChangeListener<T> listener, boolean useCache) {
		super(listener, useCache);
	}

	/**
	 * error code definitions.
	 *
	 * @param originalDataException
	 *            the original data exception
	 * @return the access fail error code
	 */
	private int getAccessFailErrorCode(DataException originalDataException) {
		// UNKNOWN and any error type not listed map to ERROR_CODE_ACCESS_FAIL_UNKNOWN (4).
		int accessFailCode;
		switch (originalDataException.getErrorType()) {
		case LOCAL_DB:
			accessFailCode = ERROR_CODE_ACCESS_FAIL_LOCAL_DB;
			break;
		case LOCAL_FILE:
			accessFailCode = ERROR_CODE_ACCESS_FAIL_LOCAL_FILE;
			break;
		case NETWORK:
			accessFailCode = ERROR_CODE_ACCESS_FAIL_NETWORK;
			break;
		case UNKNOWN:
		default:
			accessFailCode = ERROR_CODE_ACCESS_FAIL_UNKNOWN;
			break;
		}
		return accessFailCode;
	}

	/**
	 * Do task.
	 *
	 * @return the t
	 * @throws DataException
	 *             the data exception
	 * @throws BizException
	 *             the business exception
	 * @throws DataFailureException
	 *             the data failure exception
	 * @throws InterruptedException
	 *             the interrupted exception
	 * @throws TimeoutException
	 *             the timeout exception
	 */
	protected abstract T doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException, GenericException;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jalrolix.cs.manager.datamanager.task.LoaderTask#load(java.lang.String[])
	 */
	@Override
	protected final T load(String... args) {
		// load cannot throw checked exceptions, so each checked failure of doTask is rethrown as a
		// WrappedException carrying a code. LoaderTask keeps it for onFail. A null result with no
		// exception reaches onSuccess as null. Java rejects a subclass catch placed after its
		// superclass, so reorder these with care.
		T rtnValue = null;
		try { 
			rtnValue = doTask();
		} catch (DataException e) {
			// Only the mapped code and the exception's toString text are kept, not the exception
			// itself.
			throw new WrappedException(getAccessFailErrorCode(e), e.toString());
		} catch (BizException e) {
			// Business failures, and DefaultException below, also keep the original exception
			// through setInnerError.
			WrappedException wrappedException = new WrappedException(ERROR_CODE_BUSINESS_LOGIC, e.toString());
			wrappedException.setInnerError(e);
			throw wrappedException;
		} catch (DefaultException e) {
			WrappedException wrappedException = new WrappedException(ERROR_CODE_COMMON_BUSINESS_LOGIC, e.toString());
			wrappedException.setInnerError(e);
			throw wrappedException;
		} catch (TimeoutException e) {
			CsLog.logException("KTDedicatedLoader", "TimeoutException: ", e);
			throw new WrappedException(ERROR_CODE_TIMEOUT, e.toString());
		} catch (InterruptedException e) {
			CsLog.logException("KTDedicatedLoader", "InterruptedException: ", e);
			throw new WrappedException(ERROR_CODE_INTERRUPTED, e.toString());
		} catch (GenericException e) {
			// GenericException is logged as not-changed and mapped to ERROR_CODE_NOT_CHANGE (8).
			CsLog.logException("KTDedicatedLoader", "NotChangeException: ", e);
			throw new WrappedException(ERROR_CODE_NOT_CHANGE, e.toString());
		} catch (DataFailureException e) {
			CsLog.logException("KTDedicatedLoader", "ServerError: ", e);
			throw new WrappedException(ERROR_CODE_SERVER_ERROR, e.toString());
		}

		return rtnValue;
	}
}
