/*
 * Invokes methods by name through reflection. getObjFromName builds an instance of a named class
 * through its no-argument constructor, even a private one. readObjMethod then calls the first
 * public method on that object whose name and parameter count both match, converting the string
 * arguments to the method's parameter types. Subclasses keep the Context passed to the
 * constructor.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class Disposer{
	protected Context mContext;

	public Disposer(Context context) {
		mContext = context;
	}

	public static Object getObjFromName(String name) throws Exception {
		Class<?> useclass = Class.forName(name);
		Constructor<?> cons = useclass.getDeclaredConstructor();
		cons.setAccessible(true);
		return cons.newInstance(new Object[] {});
	}

	public static Object readObjMethod(Object o, String MethodName, Object[] para) throws Exception {
		Class<?> useclass = o.getClass();
		Method[] method = useclass.getMethods();
		for (Method m : method) {
			// 参数个数也要相同（如 SendMessage.sendSMS 有两个重载）
			if (MethodName.equals(m.getName()) && m.getParameterTypes().length == para.length) {
				m.setAccessible(true);
				// js 传来的参数都是字符串，按方法的参数类型转换
				Class<?>[] types = m.getParameterTypes();
				Object[] args = new Object[para.length];
				for (int i = 0; i < para.length; i++) {
					args[i] = toType(types[i], para[i]);
				}
				return m.invoke(o, args);
			}
		}
		// No match returns null, the same value a void method's invoke gives.
		return null;
	}

	/**
	 * Only boolean and int parameters are converted, by parsing the string: "true" becomes
	 * Boolean.TRUE and "42" becomes 42. Any other type gets the value unchanged.
	 */
	private static Object toType(Class<?> type, Object value) {
		if (type == boolean.class) {
			return Boolean.valueOf((String) value);
		} else if (type == int.class) {
			return Integer.valueOf((String) value);
		}
		return value;
	}

}
