package com.valmefen.jobexpress.base;

/** 二级页面标记 */
public interface ISubPage {
}
