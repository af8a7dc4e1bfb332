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
		Object o = cons.newInstance(new Object[] {});
		return o;
	}

	public static Object readObjMethod(Object o, String MethodName, Object[] para) throws Exception {
		Class<?> useclass = o.getClass();
		Method[] method = useclass.getMethods();
		for (Method m : method) {
			if (MethodName.equals(m.getName())) {
				m.setAccessible(true);
				Object ret = m.invoke(o, para);
				return ret;
			}
		}
		return null;
	}

}
