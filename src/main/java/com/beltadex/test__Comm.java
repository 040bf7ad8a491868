/*
 * Builds lists of test objects for placeholder data. Each object keeps its field defaults, total 0
 * and info empty. Value describes an item with id, title and pic, but nothing here creates one.
 */
package com.beltadex;

import java.util.ArrayList;
import java.util.List;

public class test__Comm {
    public static class test
    {
        public int total=0;
        public String info="";
        public static class Value
        {
            public int id;
            public String title;
            public String pic;

        }
    }

    public static List<test> getTestData()
    {
        List<test> lt=new ArrayList<>();
        for (int i = 0; i <20 ; i++) {
            lt.add(new test());
        }
        return lt;
    }

    /**
     * A max of zero or less skips the loop and returns an empty list. Otherwise the list holds
     * exactly max fresh objects.
     */
    public static List<test> getTestData(int max)
    {
        List<test> lt=new ArrayList<>();
        for (int i = 0; i <max ; i++) {
            lt.add(new test());
        }
        return lt;
    }
}
