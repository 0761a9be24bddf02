/*
 * Sorts menu lists in place with an AnnotationFieldComparator built for DynamicMenuVo, which
 * decides the ordering from that class.
 */
package com.brinevik.mbank.psbc.utils.menu;

import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.utils.AnnotationFieldComparator;

import java.util.Collections;
import java.util.List;

public class DynamicMenuSortUtil {
    public static void sort(List<DynamicMenuVo> menuList) {
        Collections.sort(menuList, new AnnotationFieldComparator(DynamicMenuVo.class));
    }

    /**
     * The comparator is built with 2 as its first argument, whatever type is passed.
     */
    public static void sort(List<DynamicMenuVo> menuList, int type) {
        Collections.sort(menuList, new AnnotationFieldComparator(2, DynamicMenuVo.class));
    }
}
