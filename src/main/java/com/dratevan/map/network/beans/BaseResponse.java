/*
 * Wraps a server reply whose integer code and datas payload carry Gson names. getDatas turns datas
 * once into an org.json object, which dataToObject, toArrayList, getMessage and the subclasses
 * read by key. Only code 200 counts as success, and most parse failures are printed and give null
 * or an empty result rather than being thrown.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
	@Expose
	@SerializedName("code")
	private Integer code;
	@Expose
	@SerializedName("datas")
	private Object objDatas;
	/**
	 * Cache of datas as a JSONObject, filled by getDatas or replaced directly by setDatas.
	 */
	private JSONObject jDatas;
	private String message;
	private String Avatar;

	public BaseResponse() {
		super();
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Object getObjDatas() {
		return objDatas;
	}

	public void setObjDatas(Object objDatas) {
		this.objDatas = objDatas;
	}

	public JSONObject getDatas() {
		// Built lazily: datas is re-serialized with Gson, parsed as a JSONObject and then cached.
		// If parsing fails, jDatas stays null, so the next call tries again; setDatas replaces the
		// cache without touching objDatas.
		if (jDatas == null) {
			Gson gson = new Gson();
			 try {
				jDatas = new JSONObject(gson.toJson(objDatas));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jDatas;
	}

	public void setDatas(JSONObject jDatas) {
		this.jDatas = jDatas;
	}
	
	/**
	 * 根据key获取json对象
	 * @param key
	 * @return
	 */
	public <T> T dataToObject(String key, Class<T> beanClass){
		Gson gson = new Gson();
		try {
			// datas that is absent, null or no object has nothing to map.
			if (this.getDatas() == null) {
				return null;
			}
			// A null key maps the whole datas object. Otherwise the value under key is read as a
			// string and parsed, and a missing key lands in the catch below and returns null.
			if (key == null) {
				return gson.fromJson(this.getDatas().toString(), beanClass);
			}else {
				return gson.fromJson(this.getDatas().getString(key), beanClass);
			}
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 通过key获取java数组
	 * @param key
	 * @return
	 */
	public List<String> toArrayList(String key){
		// Starts empty, so missing datas, a missing key or bad JSON gives an empty list rather than
		// null.
		List list = new ArrayList<>();
		Gson gson = new Gson();
		try {
			if (this.getDatas() == null) {
				return list;
			}
			// The array under key is turned back into JSON text and parsed as a list of strings.
			list = gson.fromJson(this.getDatas().getJSONArray(key).toString(),
					new TypeToken<List<String>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	public boolean isSuccess() {
		// Only exactly 200 is success; for example, 201 gives false.
		if (this.code == 200) {

			return true;
		}
		return false;
	}

	public String getMessage() {
		// Reads "message" when the code is 200 and "error" otherwise, so code 500 with
		// {"error":"bad"} gives "bad". If the key is missing, the catch leaves message at its
		// earlier value.
		try {
			if (this.getDatas() == null) {
				message = null;
			} else if (this.isSuccess()) {
				message = this.getDatas().getString("message");
			} else {
				message = this.getDatas().getString("error");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

}
