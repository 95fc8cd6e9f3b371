/*
 * Builds objects from JSON text with a new Gson for each call. The JSONObject and JSONArray
 * overloads turn their argument into a string and pass it to the String overloads.
 */
package com.galnovik.bttenlibrary.util.parse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:json与对象互转
 */
public class JsonParse {

    public static <T> T JSONObjectToObject(JSONObject jsonObject, Class<?> entity) throws JsonParseException {
        // The cast to T is unchecked, so if T does not match entity the ClassCastException appears
        // at the caller's assignment, not here.
        return (T) JSONObjectToObject(jsonObject.toString(), entity);
    }

    public static <T> T JSONObjectToObject(String json, Class<?> entity) throws JsonParseException {
        Gson gson = new Gson();
        return (T) gson.fromJson(json, entity);
    }

    public static <T> ArrayList<T> JSONArrayToArrayList(String arr, Class<T> entity) throws JsonParseException {
        Gson gson = new Gson();
        // The element type is the caller's entity class, so each element is parsed as that class.
        ArrayList<T> mData = gson.fromJson(arr, TypeToken.getParameterized(ArrayList.class, entity).getType());
        return mData;
    }

    public static<T> ArrayList<T> JSONArrayToArrayList(JSONArray jsonArray, Class<T> entity) throws JsonParseException {
        return JSONArrayToArrayList(jsonArray.toString(), entity);
    }
}
