/*
 * Maps a companies list, where each company has a name and receipts, under the
 * BBFacebankCompaniesList root. After parsing, buildCompanyName copies each company's name onto
 * every one of its receipts, so a receipt carries its owner's name without needing the parent
 * company.
 */
package br.com.bb.android.parser.facebank;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("BBFacebankCompaniesList")
public class BBFacebankCompany extends GenericBean {

	@JsonProperty("companiesList")
	private List<BBFacebankCompany> mListCompanys;

	@JsonProperty("companyName")
	private String mCompanyName;

	@JsonProperty("receipts")
	private List<BBFacebankReceipt> mListReceipts;

	public List<BBFacebankCompany> getListCompanys() {
		return mListCompanys;
	}

	public void setListCompanys(List<BBFacebankCompany> listCompanys) {
		this.mListCompanys = listCompanys;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		this.mCompanyName = companyName;
	}

	public List<BBFacebankReceipt> getListReceipts() {
		return mListReceipts;
	}

	public void setListReceipts(List<BBFacebankReceipt> listReceipts) {
		this.mListReceipts = listReceipts;
	}

	/**
	 * Rebuilds the company and receipt lists with the same objects, setting each receipt's company
	 * name from its owner. Example: a company named X with two receipts ends with both receipts
	 * reporting X. Throws NullPointerException if the top-level list or any company's receipts
	 * list is null.
	 */
	public void buildCompanyName() {
		List<BBFacebankCompany> listCompany = new ArrayList<>();
		for (BBFacebankCompany company : getListCompanys()) {
			List<BBFacebankReceipt> nList = new ArrayList<>();
			for (BBFacebankReceipt receipt : company.getListReceipts()) {
				receipt.setCompanyName(company.getCompanyName());
				nList.add(receipt);
			}
			company.setListReceipts(nList);
			listCompany.add(company);
		}
		setListCompanys(listCompany);
	}
}
