/*
 * Defines string keys for dimension entries as compile-time constants, each built by appending
 * dash-separated number segments to a shared prefix. Type keys use a prefix one level deeper. Slot
 * keys extend the outer prefix directly and are also collected into two parallel arrays. Because
 * every scalar field is a constant expression, its text is inlined into any code that uses it, so
 * changing a value means recompiling that code.
 */
package com.getui.gtc.extension.distribution.gbd.f;

public interface DimKeys {

    /**
     * The int and char operands are converted and concatenated at compile time, which gives
     * "dim-2-".
     */
    String PREFIX = "dim-" + 2 + '-';

    interface TypeIds {

        /**
         * This shadows the outer PREFIX inside TypeIds, so every key below starts with "dim-2-1-".
         * Because it is written as the literal "dim-2-", it matches the outer value only while
         * both texts stay the same.
         */
        String PREFIX = "dim-2-" + 1 + '-';

        /**
         * Each name encodes the segments that follow "dim-2-": for example, ID_1_1_1 resolves to
         * "dim-2-1-1-1".
         */
        String ID_1_1_1 = PREFIX + "1-1";
        String ID_1_1_3 = PREFIX + "1-3";
        String ID_1_1_4 = PREFIX + "1-4";
        String ID_1_2_1 = PREFIX + "2-1";
        String ID_1_2_3 = PREFIX + "2-3";
        String ID_1_2_4 = PREFIX + "2-4";
        String ID_1_3_1 = PREFIX + "3-1";
        String ID_1_3_2 = PREFIX + "3-2";
        String ID_1_4_1 = PREFIX + "4-1";
        String ID_1_5_1 = PREFIX + "5-1";
        String ID_1_5_2 = PREFIX + "5-2";
        String ID_1_6_1 = PREFIX + "6-1";
        String ID_1_6_3 = PREFIX + "6-3";
        String ID_1_6_4 = PREFIX + "6-4";
        String ID_1_7_1 = PREFIX + "7-1";
        String ID_1_8_1 = PREFIX + "8-1";
        String ID_1_9_1 = PREFIX + "9-1";
        String ID_1_10_1 = PREFIX + "10-1";
        String ID_1_11_1 = PREFIX + "11-1";
        String ID_1_12_1 = PREFIX + "12-1";
        String ID_1_13_1 = PREFIX + "13-1";
        String ID_1_14_1 = PREFIX + "14-1";
        String ID_1_15_1 = PREFIX + "15-1";
        String ID_1_16_1 = PREFIX + "16-1";
        String ID_1_16_2 = PREFIX + "16-2";
        String ID_1_17_1 = PREFIX + "17-1";
        String ID_1_17_2 = PREFIX + "17-2";
        String ID_1_17_3 = PREFIX + "17-3";
        String ID_1_17_4 = PREFIX + "17-4";
        String ID_1_18_1 = PREFIX + "18-1";
        String ID_1_18_2 = PREFIX + "18-2";
        String ID_1_18_3 = PREFIX + "18-3";
        String ID_1_18_4 = PREFIX + "18-4";
        String ID_1_19_1 = PREFIX + "19-1";
        String ID_1_19_2 = PREFIX + "19-2";
        String ID_1_21_1 = PREFIX + "21-1";
        String ID_1_21_2 = PREFIX + "21-2";
        String ID_1_21_3 = PREFIX + "21-3";
        String ID_1_21_4 = PREFIX + "21-4";
        String ID_1_21_5 = PREFIX + "21-5";
        String ID_1_22_1 = PREFIX + "22-1";

    }

    interface SlotIds {

        /**
         * SlotIds declares no PREFIX of its own, so this uses the outer "dim-2-" and the key is
         * "dim-2-3-1-1".
         */
        String ID_3_1_1 = PREFIX + "3-1-1";
        String ID_3_1_2 = PREFIX + "3-1-2";
        String ID_3_2_1 = PREFIX + "3-2-1";
        String ID_3_2_2 = PREFIX + "3-2-2";
        String ID_3_3_1 = PREFIX + "3-3-1";
        String ID_3_3_2 = PREFIX + "3-3-2";
        String ID_3_4_1 = PREFIX + "3-4-1";
        String ID_3_4_2 = PREFIX + "3-4-2";
        String ID_3_5_1 = PREFIX + "3-5-1";
        String ID_3_5_2 = PREFIX + "3-5-2";
        String ID_3_6_1 = PREFIX + "3-6-1";
        String ID_3_6_2 = PREFIX + "3-6-2";
        String ID_3_7_1 = PREFIX + "3-7-1";
        String ID_3_7_2 = PREFIX + "3-7-2";
        String ID_3_8_1 = PREFIX + "3-8-1";
        String ID_3_8_2 = PREFIX + "3-8-2";
        String ID_3_9_1 = PREFIX + "3-9-1";
        String ID_3_9_2 = PREFIX + "3-9-2";
        String ID_3_10_1 = PREFIX + "3-10-1";
        String ID_3_10_2 = PREFIX + "3-10-2";
        String ID_3_11_1 = PREFIX + "3-11-1";
        String ID_3_11_2 = PREFIX + "3-11-2";
        String ID_3_12_1 = PREFIX + "3-12-1";
        String ID_3_13_1 = PREFIX + "3-13-1";
        String ID_3_13_2 = PREFIX + "3-13-2";

        /**
         * Holds twelve entries: the -1 key of groups 1 to 11 and then group 13, in that order.
         */
        String[] FIRST_IDS = {
                ID_3_1_1,
                ID_3_2_1,
                ID_3_3_1,
                ID_3_4_1,
                ID_3_5_1,
                ID_3_6_1,
                ID_3_7_1,
                ID_3_8_1,
                ID_3_9_1,
                ID_3_10_1,
                ID_3_11_1,
                ID_3_13_1,
        };

        /**
         * Uses the same order as FIRST_IDS, so entries at equal indexes share a group: index 11
         * pairs "dim-2-3-13-1" with "dim-2-3-13-2".
         */
        String[] SECOND_IDS = {
                ID_3_1_2,
                ID_3_2_2,
                ID_3_3_2,
                ID_3_4_2,
                ID_3_5_2,
                ID_3_6_2,
                ID_3_7_2,
                ID_3_8_2,
                ID_3_9_2,
                ID_3_10_2,
                ID_3_11_2,
                ID_3_13_2,
        };

    }

}
