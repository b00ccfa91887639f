package i10

import com.lordaren.modular.common.base.util.ToastUtil

/** Shows this text as a toast; longDuration picks the long one. */
fun CharSequence.toast(longDuration: Boolean = false) {
    ToastUtil.show(this, longDuration)
}
