/*
 * A plain holder with only public String fields and no behaviour. The saved-list store reads and
 * writes ten of them: datdesc, datitemid, pardesc, datsystitle, datgastype, datamperage,
 * datpkgsize, parimage, datdrawingfile and datgroupcode. Objects built by getParts leave every
 * other field null.
 */
package com.bridevia.PartsFinder;

public class Parts
{
	public String datid;
	public String datsystemnum;
	public String datcatcode;
	public String datitemid;
	public String datisitem;
	/**
	 * datdesc is the value matched against the partname column for insert, update and delete.
	 */
	public String datdesc;
	public String dattypetitle;
	public String impid;
	public String dattypecode;
	public String datcattitle;
	public String dattechcode;
	public String dattechtitle;
	public String datgroupcode;
	public String datkeycode;
	public String datkeytitle;
	public String datgastype;
	public String datmaterialtype;
	public String datlength;
	public String datwiresize;
	public String datod;
	public String datfocallength;
	public String datedgethickness;
	public String datamperage;
	public String datthreadsize;
	public String datpkgsize;
	public String datgeometry;
	public String datundef1;
	public String datundef2;
	public String datimportkey;
	public String datpicturefile;
	public String datdrawingfile;
	public String datsystitle;
	public String datislevel;
	public String datsortcode;	
	public String parid;
	public String partitle;
	public String parimage;
	public String paritemid;
	public String pardesc;
}
