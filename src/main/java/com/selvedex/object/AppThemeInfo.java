/*
 * Gson model for a JSON object whose data array holds theme entries, each with id, title, icon and
 * description strings.
 */
package com.selvedex.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppThemeInfo {

    @SerializedName("data")
    public List<Data> listdata;

    public class Data
    {
        @SerializedName("id")
        public String Id;

        @SerializedName("title")
        public String Title;

        @SerializedName("icon")
        public String Icon;

        @SerializedName("description")
        public String Description;
    }


}
