package cn.zenrevik.tingshu.sv.common.abt

import telvaVan.AbtestRspItem

/**
 * Ab实验配置
 * 实验分组的value为字符串
 * @param defaultValue 默认值
 * @param convertor 字符串类型value的转换函数
 * 返回AbTestProperty对象
 */
fun <T : Any> abUITest(firstKey: String, secondKey: String, defaultValue: String, isLiveData: Boolean, convertor: (String) -> T): AbTestProperty<T> {
    return AbTestProperty(firstKey, secondKey, defaultValue, isLiveData) { convertor(it ?: defaultValue) }
}

/**
 * Ab实验配置,实验分组的value为Int类型
 * @param defaultValue 默认值
 * @param convertor 字符串类型value转成Int类型的转换函数
 * 返回AbTestProperty<Int>对象
 */
fun abUITestInt(firstKey: String, secondKey: String, defaultValue: String, isLiveData: Boolean = false, convertor: (String) -> Int = AbUITestIntConvertor): AbTestProperty<Int> {
    // With the default convertor, a group value that is not an integer yields -1.
    return abUITest(firstKey, secondKey, defaultValue, isLiveData, convertor)
}

/**
 * 获取分组key下的配置Item的参数
 * @param item Ab实验配置Item
 * @param paramKey 配置Item的参数Key
 * 返回参数对应的值
 */
fun getAbtestParam(item: AbtestRspItem?, paramKey: String): String? {
    // Null when the item, its parameter map or the key is absent.
    return item?.mapParams?.get(paramKey)
}
