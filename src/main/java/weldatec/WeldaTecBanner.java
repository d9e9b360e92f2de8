/*
 * Data holder that Jackson fills from a JSON object, with each JSON key mapped to one field and
 * the root name set to servicoWeldaTec. Every field is a String or wrapper type, so absent keys
 * stay null. Only campaign, bannerImage and invokedUrl have setters.
 */
package weldatec;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "servicoWeldaTec")
public class WeldaTecBanner {

	@JsonProperty("mensagemCampanha")
	private String campaignMessage;
	
	@JsonProperty("codigoAcao")
	private String actionCode;
	
	@JsonProperty("codigoBloco")
	private String blockCode;
	
	@JsonProperty("codigoComunicacao")
	private String communicationCode;
	
	@JsonProperty("campanha")
	private String campaign;
	
	/**
	 * Selects how the banner is shown: 0 for HTML with an image, 1 for text only; null means no
	 * banner is shown at all.
	 */
	@JsonProperty("flag")
	private Integer flag;
	
	@JsonProperty("htmlBanner")
	private String bannerHtml;
	
	/**
	 * Base64-encoded image data, decoded before display.
	 */
	@JsonProperty("imagemBanner")
	private String bannerImage;
	
	@JsonProperty("linkCampanha")
	private String campaignLink;
	
	/**
	 * Seconds the banner stays up before it is hidden; multiplied by 1000 to give the timer delay.
	 */
	@JsonProperty("tempoPermanencia")
	private Integer displayTime;
	
	@JsonProperty("textoBotaoBanner")
	private String bannerButtonText;
	
	@JsonProperty("textoBotaoDetalhamento")
	private String detailButtonText;
	
	@JsonProperty("urlInvocada")
	private String invokedUrl;

	public String getCampaign() {
		return campaign;
	}

	public String getActionCode() {
		return actionCode;
	}

	public String getBlockCode() {
		return blockCode;
	}

	public String getCommunicationCode() {
		return communicationCode;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getBannerHtml() {
		return bannerHtml;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getCampaignLink() {
		return campaignLink;
	}

	public String getCampaignMessage() {
		return campaignMessage;
	}

	public Integer getDisplayTime() {
		return displayTime;
	}

	public String getBannerButtonText() {
		return bannerButtonText;
	}

	public String getDetailButtonText() {
		return detailButtonText;
	}

	public String getInvokedUrl() {
		return invokedUrl;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public void setInvokedUrl(String invokedUrl) {
		this.invokedUrl = invokedUrl;
	}
}
