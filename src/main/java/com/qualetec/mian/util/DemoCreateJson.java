/*
 * Shows three ways to assemble the same nested shape: a name plus a list of two child records. The
 * shapes are an org.json object, nested maps and a bean holding maps. Each builder keeps its
 * result in local variables only, and main runs all three in turn.
 */
package com.qualetec.mian.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: java 创建json Demo
 */
public class DemoCreateJson {

    /***
     * 主方法执行 有三种方式创建json
     */
    public void main() {
        StringCreateJson();  // 字符串创建
        mapCreateJson();     //创建一个map集合
        beanCreateJson();    //创建Bean对象
    }

    /***
     * 字符串拼接的方式，第一种
     */
    static void StringCreateJson() {
        // Top-level object holding a name and a "fans" list of two child objects, each with a name
        // and an age.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name", "王尼玛");
            JSONObject jsonObj1 = new JSONObject();
            jsonObj1.put("name", "小王");
            jsonObj1.put("age", 7);
            JSONObject jsonObj2 = new JSONObject();
            jsonObj2.put("name", "小尼玛");
            jsonObj2.put("age", 10);

            List<JSONObject> fens = new ArrayList<JSONObject>();
            fens.add(jsonObj1);
            fens.add(jsonObj2);
            jsonObj.put("fans", fens);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /***
     * Map集合的方式 第二种
     */
    static void mapCreateJson() {
        Map<String, Object> actor = new HashMap<String, Object>();
        actor.put("name", "张三");

        Map<String, Object> book1 = new HashMap<String, Object>();
        book1.put("bookname", "麦田里的守望者");
        // The id is stored as a string, not a number.
        book1.put("id", "1000001");

        Map<String, Object> book2 = new HashMap<String, Object>();
        book2.put("bookname", "月亮与六便士");
        book2.put("id", "1000002");

        // Raw Map elements, so the books list holds maps of any key and value types.
        List<Map> books = new ArrayList<Map>();
        books.add(book1);
        books.add(book2);

        actor.put("books", books);
    }

    /***
     * 第三中，Java bean 的方式
     */
    private void beanCreateJson() {
        User user = new User();
        user.setName("张三");
        Map<String, Object> book1 = new HashMap<String, Object>();
        book1.put("bookname", "麦田里的守望者");
        book1.put("id", "1000001");
        Map<String, Object> book2 = new HashMap<String, Object>();
        book2.put("bookname", "月亮与六便士");
        book2.put("id", "1000002");
        List<Map> books = new ArrayList<Map>();
        books.add(book1);
        books.add(book2);
        user.setFans(books);

    }

    /**
     * A non-static inner class, so each instance needs an enclosing DemoCreateJson. That is why
     * beanCreateJson, an instance method, can create one.
     */
    class  User{
        private String name;
        private List<Map> fans; //相关粉丝 转换为json  就是一个数组格式

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Map> getFans() {
            return fans;
        }

        public void setFans(List<Map> fans) {
            this.fans = fans;
        }
    }


}
