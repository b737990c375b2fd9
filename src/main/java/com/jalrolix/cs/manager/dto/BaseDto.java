/*
 * Provides a reflective equality check shared by the DTO classes that extend it. The check first
 * reads every field declared directly on the runtime class of both objects and compares them pair
 * by pair by index. It then walks the declared methods the same way, calling each public
 * no-argument one and comparing results that are lists or DTOs. Any reflective failure is logged
 * through CsLog and counted as inequality. Inherited fields and methods are never inspected, since
 * only the declared arrays of the runtime class are used.
 */
package com.jalrolix.cs.manager.dto;

import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.util.CsLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

public abstract class BaseDto extends BaseBean {
    private static final String TAG = "BaseDto";
    private static final long serialVersionUID = 671280815540836759L;

    // Compares declared field values, then the results of public no-arg methods returning lists or DTOs.
    public boolean equals(BaseDto other) {
        if (other == null) {
            return false;
        }

        Field[] fields = getClass().getDeclaredFields();
        Field[] otherFields = other.getClass().getDeclaredFields();

        // A length mismatch ends the check early; with equal lengths the loop below pairs fields
        // by their position in the two arrays.
        if (fields == null || otherFields == null || fields.length != otherFields.length)
            return false;

        for (int i = 0; i < fields.length; ++i) {
            // Field.equals holds only for the same declaring class, name and type, so a
            // DashboardDto compared against an IntroDto fails here at the first field.
            if (!fields[i].equals(otherFields[i])) {
                return false;
            }

            try {
                // Private fields, such as the lazily created members of DashboardDto, must be made
                // accessible before get; the other object's field is opened in the same branch.
                if (fields[i].isAccessible() == false) {
                    fields[i].setAccessible(true);
                    otherFields[i].setAccessible(true);
                }
                // Static fields such as CREATOR are also in the declared array; for them get
                // ignores the instance argument, so they match themselves.
                Object val = fields[i].get(this);
                Object otherVal = otherFields[i].get(other);

                // Two nulls count as equal and a null against a value does not; otherwise the
                // value's own equals decides, so nested objects compare by whatever equality they
                // define.
                if (val == null) {
                    if (otherVal != null) {
                        return false;
                    }
                }
                else {
                    if (val.equals(otherVal) == false) {
                        return false;
                    }
                }
            } catch (IllegalAccessException e) {
                CsLog.logException(TAG, "BaseDto equals IllegalAccessException ERROR = ", e);
                return false;
            } catch (IllegalArgumentException e) {
                CsLog.logException(TAG, "BaseDto equals IllegalArgumentException ERROR = ", e);
                return false;
            }

        }

        Method[] methods = getClass().getDeclaredMethods();
        Method[] otherMethods = other.getClass().getDeclaredMethods();
        if (methods.length != otherMethods.length) {
            return false;
        }

        for (int i = 0; i < methods.length; ++i) {
            // Method.equals likewise needs the same declaring class, name, parameter types and
            // return type, and pairs methods by array index as with fields.
            if (methods[i].equals(otherMethods[i]) == false) {
                return false;
            }

            if (Modifier.isPublic(methods[i].getModifiers()) == false) {
                continue;
            }

            // Only public methods with no parameters are called. Calling them can change state:
            // the lazy getters of DashboardDto and NotiCenterListPackageDto create missing members
            // on this object.
            Class<?>[] params = methods[i].getParameterTypes();
            if (params.length > 0) {
                continue;
            }

            Object ret = null;
            try {
                // The call on this object happens for every eligible method, before its result
                // type is known.
                ret = methods[i].invoke(this, new Object[] {});
            } catch (IllegalAccessException e) {
                CsLog.logException(TAG, "BaseDto equals IllegalArgumentException e1 ERROR = ", e);
                return false;
            } catch (IllegalArgumentException e) {
                CsLog.logException(TAG, "BaseDto equals IllegalArgumentException e1 ERROR = ", e);
                return false;
            } catch (InvocationTargetException e) {
                CsLog.logException(TAG, "BaseDto equals InvocationTargetException e1 ERROR = ", e);
                return false;
            }

            // A null result, or one that is neither a List nor a BaseDto (strings, numbers,
            // booleans), is not compared here, and the other object's method is then not called.
            if (ret != null) {
                if (List.class.isInstance(ret) == true || BaseDto.class.isInstance(ret) == true) {
                    Object otherRet = null;
                    try {
                        otherRet = otherMethods[i].invoke(other, new Object[] {});
                    } catch (IllegalAccessException e) {
                        CsLog.logException(TAG, "BaseDto equals InvocationTargetException otherRet ERROR = ", e);
                        return false;
                    } catch (IllegalArgumentException e) {
                        CsLog.logException(TAG, "BaseDto equals InvocationTargetException otherRet ERROR = ", e);
                        return false;
                    } catch (InvocationTargetException e) {
                        CsLog.logException(TAG, "BaseDto equals InvocationTargetException otherRet ERROR = ", e);
                        return false;
                    }
                    // Only this object's result decides whether a comparison is made, and that
                    // result's equals receives the other object's result.
                    if (ret.equals(otherRet) == false) {
                        return false;
                    }
                }
            }
        }
        // Reached only when every field pair matched and every compared method result matched.
        return true;
    }

}
