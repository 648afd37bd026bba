/*
 * Plain data holder for a material; every public field carries a qb.b_2 annotation whose string
 * equals that field's own name.
 */
package app.model2;

public final class Material {
	@qb.b_2("agendaItemId") public int agendaItemId;
	@qb.b_2("fileName") public String fileName;
	@qb.b_2("id") public int id;
	@qb.b_2("name") public String name;
	@qb.b_2("onlyLogged") public int onlyLogged;
	@qb.b_2("position") public int position;
	@qb.b_2("showInGeneral") public int showInGeneral;
	@qb.b_2("size") public String size;
	@qb.b_2("status") public String status;
	@qb.b_2("url") public String url;
}
