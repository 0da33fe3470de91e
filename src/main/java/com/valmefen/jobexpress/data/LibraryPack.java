/*
 * Builds the request that asks the server for named data libraries. The caller passes numeric ids,
 * and encodeKVs turns each one into a library name through the static parse lookup. It sends the
 * names as one comma-separated "name" parameter.
 */
package com.valmefen.jobexpress.data;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LibraryPack extends BasePacket {

	private List<Integer> mPackIds;

	public LibraryPack(List<Integer> packIds) {
		super(false, false, 2052, "http://jobs.example/api/library/get");
		mPackIds = packIds;
	}

	@Override
	public void encodeKVs() {
		StringBuilder sb = new StringBuilder();
		// A comma goes only between items, so [2000, 2008] becomes "DataIndustry,DataSkill" and an
		// empty list sends an empty "name".
		for (int i = 0; i < mPackIds.size(); i++) {
			sb.append(LibraryPack.parse(mPackIds.get(i)));
			if (i != (mPackIds.size() - 1))
				sb.append(",");
		}
		params.add(new BasicNameValuePair("name", sb.toString()));
	}
	
	
	
	/**
	 * Maps an id to its library name through a fixed switch; an id with no case, such as 2029,
	 * returns "" and so leaves an empty slot between commas in encodeKVs.
	 */
	public static String parse(int packetId) {
		String name = "";
		switch (packetId) {
		case 2000:
			name = "DataIndustry";
			break;
		case 2001:
			name = "DataIndustry_en";
			break;
			
		case 2002:
			name = "DataNature";
			break;
		case 2003:
			name = "DataNature_en";
			break;
			
		case 2004:
			name = "DataSalary";
			break;
		case 2005:
			name = "DataSalary_en";
			break;
			
		case 2006:
			name = "DataScale";
			break;
		case 2007:
			name = "DataScale_en";
			break;
			
		case 2008:
			name = "DataSkill";
			break;
		case 2009:
			name = "DataSkill_en";
			break;
			
		case 2010:
			name = "DataDistrict";
			break;
			
		case 2011:
			name = "DataAge";
			break;
		case 2012:
			name = "DataAge_en";
			break;
			
		case 2013:
			name = "DataEducation";
			break;
		case 2014:
			name = "DataEducation_en";
			break;
			
		case 2015:
			name = "DataCategory";
			break;
		case 2016:
			name = "DataCategory_en";
			break;

		case 2017:
			name = "DataLanguage";
			break;
		case 2018:
			name = "DataLanguage_en";
			break;
			
		case 2019:
			name = "DataUniversity";
			break;
		case 2020:
			name = "DataExperience";
			break;
		case 2021:
			name = "DataLanguagerank";
			break;
		case 2022:
			name = "DataCert";
			break;
		case 2023:
			name = "DataItskill";
			break;
		case 2024:
			name = "DataDistrict_en";
			break;
		case 2025:
			name = "DataLanguagerank_en";
			break;
		case 2026:
			name = "DataCert_en";
			break;
		case 2027:
			name = "DataItskill_en";
			break;
		case 2028:
			name = "DataJyyx";
			break;
		case 2050:
			name = "DataDistrict_hot";
			break;
		}
		return name;
	}

	
}
