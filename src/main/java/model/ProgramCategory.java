package model;

/** One category of the programme list, as ProgramAdapter shows it. */
public class ProgramCategory {
    public String name;
    public String imageUrl;
}
