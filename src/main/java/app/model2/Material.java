/*
 * Plain data holder for a material; every public field carries a qb.b_2 annotation whose string
 * equals that field's own name.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class Material {
	@SerializedName("agendaItemId") public int agendaItemId;
	@SerializedName("fileName") public String fileName;
	@SerializedName("id") public int id;
	@SerializedName("name") public String name;
	@SerializedName("onlyLogged") public int onlyLogged;
	@SerializedName("position") public int position;
	@SerializedName("showInGeneral") public int showInGeneral;
	@SerializedName("size") public String size;
	@SerializedName("status") public String status;
	@SerializedName("url") public String url;

	public int getId() { return id; }
	public String getStatus() { return status; }
	public String getFileName() { return fileName; }
	public int getRequiresLogin() { return onlyLogged; }
	public String getInfo() { return size; }
}
