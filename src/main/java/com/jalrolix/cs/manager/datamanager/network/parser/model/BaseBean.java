/*
 * Shared base for the response beans: it stores a result code and a message, records when data was
 * loaded, and gives every subclass a reflective toString. isFresh measures against the time last
 * stamped by updateDataLoadedTime.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

import com.jalrolix.cs.util.CsLog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 7255239071071315121L;
	public static final String LOG_TAG = BaseBean.class.getSimpleName();
	private String returnCode = null;
	private String returnMessage = null;
	protected long dataLoadedTime = 0;

	private boolean isStaticField(Field field) {
		int modifiers = field.getModifiers();
		if (Modifier.isStatic(modifiers)) {
			return true;
		}
		return false;
	}

	public String getMsg() {
		return returnMessage;
	}

	public String getResultCode() {
		return returnCode;
	}

	/**
	 * Works in milliseconds with a strict less-than: if data was loaded at 1000 and it is now
	 * 1500, a max of 500 gives 500 < 500, so the result is false. If the time was never stamped,
	 * dataLoadedTime is 0 and the whole epoch time is compared.
	 */
	public boolean isFresh(long maxTimeDiff) {
		long timeDiff = System.currentTimeMillis() - this.dataLoadedTime;
		return (timeDiff < maxTimeDiff ? true : false);
	}

	public void setMsg(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public void setResultCode(String returnCode) {
		this.returnCode = returnCode;
	}

	@Override
	public String toString() {
		Class c = this.getClass();
		StringBuilder sb = new StringBuilder(c.getSimpleName());
		sb.append(" [");
		// getDeclaredFields lists only the runtime class's own fields, so a subclass prints its
		// own fields but not returnCode, returnMessage or dataLoadedTime; static fields are
		// skipped.
		Field[] fields = c.getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			if (isStaticField(f)) {
				continue;
			} else {
				try {
					sb.append(f.getName() + "=" + f.get(this) + " \n");
				} catch (IllegalAccessException e) {
					CsLog.logException(LOG_TAG, "[toString] IllegalAccessException : ", e);
				}
			}
		}
		return sb.append(']').toString();
	}

	public void updateDataLoadedTime() {
		dataLoadedTime = System.currentTimeMillis();
	}

}
