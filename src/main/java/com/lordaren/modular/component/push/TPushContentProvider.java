package com.lordaren.modular.component.push;

import com.lordaren.push.matrix.interprocess.contentprovider.MatrixContentProvider;

/**
 * {@link TPushContentProvider} 是统一推送的内容提供器
 *
 * <p>统一推送使用 {@link MatrixContentProvider} 进行子进程
 * 与主进程之间的数据交换
 */
public final class TPushContentProvider extends MatrixContentProvider {}
