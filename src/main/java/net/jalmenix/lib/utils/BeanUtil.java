/*
 * Copies each entry of a map into a bean by calling a public setter that takes one String and is
 * named after the key. populateBean walks the keys and hands each key, value and bean to setField.
 * setField builds the setter name, finds the method by reflection and invokes it. A failure on one
 * key is swallowed, so the remaining keys are still set.
 */
package net.jalmenix.lib.utils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class BeanUtil {

    /**
     * 针对实体对象填充数据
     *
     * @param mapData 实体Map数据
     * @param bean    对应实体型
     */
    public static void populateBean(Map mapData, Object bean) {
        if (StringUtils.isEmpty2(mapData)) {
            return;
        }
        Iterator it = mapData.keySet().iterator();
        while (it.hasNext()) {
            Object variableName = it.next();
            Object variableValue = mapData.get(variableName);
            setField(variableName, variableValue, bean);
        }
    }


    private static void setField(Object value, Object object, Object bean) {
        try {
            Class beanclass = Class.forName(bean.getClass().getName());
            String nameTmp = ((String) value).trim();
            // Example: the key "name" has the first letter "n", which differs from "N", so it
            // becomes "Name" and then "setName"; an empty key throws here and is skipped.
            boolean isbigChar = nameTmp.substring(0, 1).equals(nameTmp.substring(0, 1).toUpperCase());
            if (!isbigChar) {
                nameTmp = nameTmp.substring(0, 1).toUpperCase() + nameTmp.substring(1);
            }
            // A key that already reads like "setAge" is used as it stands, so it does not become
            // "setSetAge".
            nameTmp = ((String) value).trim().matches("set[A-Z].*") ? ((String) value).trim() : "set" + nameTmp;
            Method method1 = beanclass.getMethod(nameTmp, Class.forName("java.lang.String"));
            // A value that StringUtils.isEmpty2 reports as empty is passed as "" instead of the
            // raw object.
            Object variableValue = StringUtils.isEmpty2(object) ? "" : object;
            method1.invoke(bean, variableValue);
        } catch (Exception e) {
            // 找不到对应的setter、类型不一致或赋值失败时忽略该字段
        }
    }
}
