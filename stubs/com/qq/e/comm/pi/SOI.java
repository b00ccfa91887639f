// Stand-in for the GDT SDK's splash order info names (com.qq.e.comm.pi.SOI): the kinds of product
// a splash ad click leads to.
package com.qq.e.comm.pi;

public interface SOI {
    final class AdProductType {
        public static final int APP = 1;
        public static final int MINI_PROGRAM = 2;

        private AdProductType() {
        }
    }
}
