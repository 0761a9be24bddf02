/*
 * Sorts beans of one class by the fields that carry a FieldBinding annotation. The constructor
 * collects those declared fields once, ordered by their position value, and keeps them in
 * sortedFields. compare then walks that list, reads each field's value from both beans through
 * getter calls found by reflection, and returns the first nonzero result. String, Integer and
 * Boolean values are compared, with each field's style choosing ascending or descending, while the
 * constructor's order only decides which position is consulted first.
 */
package com.brinevik.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.brinevik.annotation.FieldBinding;

/**
 * 
 * 根据JavaBean的Field的注解进行排序的Comparator
 * 
 */
@SuppressWarnings("rawtypes")
public class AnnotationFieldComparator<T> implements Comparator<T> {

	/**
	 * Annotated fields in the order compare consults them; filled once by collectFields during
	 * construction and not changed afterwards.
	 */
	private List<Field> sortedFields = new LinkedList<Field>();
	private Class<T> targetClass;

	public AnnotationFieldComparator(Class<T> targetClass) {
		// Defaults to order 1, so lower positions are compared first.
		this(1, targetClass);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param order
	 * 1:正序，-1:逆序
	 * @param targetClass
	 */
	public AnnotationFieldComparator(int order, Class<T> targetClass) {
		this.targetClass = targetClass;
		collectFields(order);
	}
	
	/**
	 * 获取指定的值
	 * 
	 * @param value
	 *            为属性的名称，支持连带指定的值，如msgHead.errorCode;
	 * @param bean
	 *            javabean对象
	 */
	private Object resolveValue(String value, Object bean) {

		Object returnObject = null;
		if (bean == null)
			return returnObject;

		try {

			// A plain name calls its getter directly; a dotted path such as msgHead.errorCode
			// calls getMsgHead() on the bean and resolves errorCode on the result recursively, one
			// segment per call.
			if (!value.contains(".")) {
				returnObject = bean.getClass().getMethod(toGetterName(value))
						.invoke(bean);
			} else {
				String subBeanName = value.substring(0, value.indexOf("."));
				Method method = bean.getClass().getMethod(
						toGetterName(subBeanName));
				Object subBean = method.invoke(bean);
				String subValueName = value.substring(value.indexOf(".") + 1);

				returnObject = resolveValue(subValueName, subBean);
			}

		} catch (Exception e) {
			// A missing getter, a null link in the chain or any thrown exception gives null, which
			// compare sorts before any value.
			returnObject = null;
		}

		return returnObject;

	}

	/**
	 * 
	 * 把method的名称，转为get方法的名字，只是把方法名称的第一字母大写，并在前面加get
	 * 
	 */
	private String toGetterName(String methodName) {

		byte[] items = methodName.getBytes();
		// Shifts the first byte by the distance from 'a' to 'A', so "time" becomes "getTime"; the
		// rest of the name is kept as is.
		items[0] = (byte) ((char) items[0] - 'a' + 'A');

		return "get" + new String(items);
	}

	void collectFields(int order) {
		Map<Integer, List<Field>> orderedListMap = new HashMap<Integer, List<Field>>();
		Map<Integer, List<Field>> sortedMap = null;

		// Order 1 keys the TreeMap by ascending position; any other value reverses it, so position
		// 3 is consulted before position 1.
		if (1 == order) {
			sortedMap = new TreeMap<Integer, List<Field>>();
		} else {
			sortedMap = new TreeMap<Integer, List<Field>>(Collections
					.reverseOrder());
		}

		// Only fields declared on targetClass itself are scanned, not those inherited from
		// superclasses.
		Field[] fields = targetClass.getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				if (field.isAnnotationPresent(FieldBinding.class)) {
					FieldBinding fAnnotation = field.getAnnotation(FieldBinding.class);
					// 建立一个order为key,和list为value,转为sortedFields，key可能会重复
					int key = fAnnotation.position();
					// Fields that share a position are grouped in one list and kept in the order
					// getDeclaredFields returned them.
					List<Field> listField = orderedListMap.get(key);
					if (listField == null) {
						listField = new LinkedList<Field>();
						orderedListMap.put(key, listField);
					}
					listField.add(field);
				}
			}
		}
		// TreeMap自动排序
		sortedMap.putAll(orderedListMap);
		for (List<Field> listField : sortedMap.values()) {
			if (listField != null) {
				sortedFields.addAll(listField);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compare(T arg1, T arg2) {

		//  0:arg1等于arg2,正数:arg1大于arg2,负数:arg1小于arg2
		int result = 0;

		for (Field field : sortedFields) {
			FieldBinding fAnnotation = field.getAnnotation(FieldBinding.class);
			// 1:正序，-1:逆序
			int order = fAnnotation.style();
			// 用于比较的名称，可能是多个字段嵌套的，如serviceBody.time
			String fieldName = fAnnotation.text();
			// An empty text falls back to the field's own name as the getter path.
			if (fieldName == null || "".equals(fieldName)) {
				fieldName = field.getName();
			}
			Object arg1Value = resolveValue(fieldName, arg1);
			Object arg2Value = resolveValue(fieldName, arg2);

			// A null on both sides means this field does not decide the order; a single null sorts first.
			if (arg1Value == null && arg2Value == null) {
				continue;
			}
			if (arg1Value == null || arg2Value == null) {
				result = arg1Value == null ? -1 : 1;
				break;
			}

			if (arg1Value instanceof String) {
				String arg1String = (String) arg1Value;
				String arg2String = (String) arg2Value;
				if (arg1String.equals(arg2String)) {
					continue;
				}
				// Strings compare by length before content: in ascending style "9" sorts before
				// "10" because length 1 is less than 2; only equal lengths fall through to lexical
				// compareTo.
				Integer arg1Size = arg1String.length();
				Integer arg2Size = arg2String.length();
				// 长度比较，长短排序
				if (!arg1Size.equals(arg2Size)) {
					if (1 == order) {
						result = arg1Size.compareTo(arg2Size);
					} else {
						result = arg2Size.compareTo(arg1Size);
					}
					break;
				} else if (1 == order) {
					// 长度相同字符比较，按字符排序
					result = arg1String.compareTo(arg2String);
					break;
				} else {
					result = arg2String.compareTo(arg1String);
					break;
				}

			} else if (arg1Value instanceof Integer) {
				Integer arg1Integer = (Integer) arg1Value;
				Integer arg2Integer = (Integer) arg2Value;
				if (arg1Integer.equals(arg2Integer)) {
					continue;
				}
				if (1 == order) {
					// 按从小到大排序
					result =  arg1Integer.compareTo(arg2Integer);
					break;
				} else {
					result = arg2Integer.compareTo(arg1Integer);
					break;
				}
			} else if (arg1Value instanceof Boolean) {
				Boolean arg1Boolean = (Boolean) arg1Value;
				Boolean arg2Boolean = (Boolean) arg2Value;
				if (arg1Boolean.equals(arg2Boolean)) {
					continue;
				}
				// Boolean.compareTo puts false before true in ascending style, and true first in
				// descending.
				if (1 == order) {
					result = arg1Boolean.compareTo(arg2Boolean);
					break;
				} else {
					result = arg2Boolean.compareTo(arg1Boolean);
					break;
				}
			}
		}
		// 0 when every field is equal, null on both sides or of another type than String, Integer or Boolean.
		return result;
	}
}
