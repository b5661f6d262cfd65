/*
 * Holds the eight text fields of one task row. AufgabenActivity.generateData fills it from a
 * parsed record, and the code reads the fields back through plain getters and setters.
 */
package com.example.pct_tdl;

public class Aufgaben_ListView_Item
{
	private String id;
	private String pnr;
	private String pname;
	private String prio;
	private String klient;
	private String aufgabe;
	private String tododate;
	/**
	 * Holds the record's raw text; "-" means the task is still open, which is how generateData
	 * counts it.
	 */
	private String donedate;
	
	/**
	 * Stores each argument through its setter, in the same order that generateData passes the
	 * record fields.
	 */
	public Aufgaben_ListView_Item(String ID, String PNr, String PName, String Prio, String Klient, String Aufgabe, String ToDoDate, String DoneDate)
	{
		setID(ID);
		setPNr(PNr);
		setPName(PName);
		setPrio(Prio);
		setKlient(Klient);
		setAufgabe(Aufgabe);
		setToDoDate(ToDoDate);
		setDoneDate(DoneDate);
	}
	
	public String getID()
	{
		return this.id;
	}
	
	public void setID(String ID)
	{
		id = ID;
	}
	
	public String getPNr()
	{
		return this.pnr;
	}
	
	public void setPNr(String PNr)
	{
		pnr = PNr;
	}
	
	public String getPName()
	{
		return this.pname;
	}
	
	public void setPName(String PName)
	{
		pname = PName;
	}
	
	public String getPrio()
	{
		return this.prio;
	}
	
	public void setPrio(String Prio)
	{
		prio = Prio;
	}
	
	public String getKlient()
	{
		return this.klient;
	}
	
	public void setKlient(String Klient)
	{
		klient = Klient;
	}
	
	public String getAufgabe()
	{
		return this.aufgabe;
	}
	
	public void setAufgabe(String Aufgabe)
	{
		aufgabe = Aufgabe;
	}
	
	public String getToDoDate()
	{
		return this.tododate;
	}
	
	public void setToDoDate(String ToDoDate)
	{
		tododate = ToDoDate;
	}
	
	public String getDoneDate()
	{
		return this.donedate;
	}
	
	public void setDoneDate(String DoneDate)
	{
		donedate = DoneDate;
	}
}
