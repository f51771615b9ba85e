/*
 * Holds the routing table: the internal scheme, package ids mapped to package names, and action
 * names mapped to URIs. It is built either empty from a scheme or from JSON shaped as {"scheme",
 * "packages":[{"id","name"}], "actions":[{"actionName","uri"}]}.
 */
package com.soltezo.app.route;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteConfig {

    private HashMap<String,String> packages;
    private HashMap<String,String> actions;
    private String scheme;


    public RouteConfig(String scheme){
        packages=new HashMap<>();
        actions=new HashMap<>();
        this.scheme=scheme;
    }


    /**
     * optString reads missing keys as empty strings, and a repeated package id overwrites the
     * earlier name.
     */
    public RouteConfig(JSONObject jsonObject){
        packages=new HashMap<>();
        actions=new HashMap<>();
        this.scheme=jsonObject.optString("scheme");


        JSONArray packageArray=jsonObject.optJSONArray("packages");
        for (int count=packageArray.length(),i=0;i<count;i++){
            JSONObject packageJson=packageArray.optJSONObject(i);
            packages.put(packageJson.optString("id"),packageJson.optString("name"));
        }

        JSONArray actionArray= jsonObject.optJSONArray("actions");
        for (int count=actionArray.length(),i=0;i<count;i++){
            JSONObject action=actionArray.optJSONObject(i);
            // Action names must be unique, so a second entry with the same actionName aborts the
            // whole parse.
            if (actions.containsKey(action.optString("actionName"))){
                throw new ActionException("actionName conflict,please check");
            }
            actions.put(action.optString("actionName"), action.optString("uri"));
        }
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Returns the field itself, so changes made by callers alter the routing table.
     */
    public HashMap<String, String> getPackages() {
        return packages;
    }

    public HashMap<String, String> getActions() {
        return actions;
    }
}
