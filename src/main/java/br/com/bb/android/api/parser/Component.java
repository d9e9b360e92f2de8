/*
 * Models one node of a screen description that Jackson builds from JSON. Portuguese JSON keys are
 * bound to fields through field annotations or annotated accessors, and child components nest in a
 * list to form a tree. After parsing, setParentScreen walks that tree so each reachable descendant
 * points at the same Screen. A copy constructor, field-by-field equals and hashCode, and a few
 * derived getters (defaults for mask, width, document type and checkbox value) complete the type.
 * Some getters replace a null list or width with a new value and store it, which changes what
 * equals and hashCode compare afterwards.
 */
package br.com.bb.android.api.parser;

import br.com.bb.android.api.components.BBSubButtonGroup;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.ModeloDeRenderizacao;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.InputRule;
import br.com.bb.android.util.parser.ComponentSize;
import br.com.bb.android.util.parser.deserializer.deserializer.RuleDeserializer;
import br.com.bb.android.util.parser.deserializer.deserializer.SizeDeserializer;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain data holder with no behaviour of its own beyond defaults and tree wiring. Instances are
 * mutable and shared by reference: the copy constructor and the getters hand out the same lists
 * and nested objects, so a change made through one component shows up in every component that
 * holds the same reference.
 */
@SuppressWarnings("PMD.TooManyFields")
public class Component implements Serializable {
    
	/**
	 * Fixed identifier for Java serialization. Changing it makes streams written with the old
	 * value fail to load into this class.
	 */
	private static final long serialVersionUID = -1975508491984779980L;
	
	/**
	 * When the JSON has no "posicaoIcone" key, Jackson leaves this initializer in place, so the
	 * icon position defaults to ESQUERDA.
	 */
	@JsonProperty("posicaoIcone")
	private Position mIconPosition = Position.ESQUERDA;
	
	@JsonProperty("icone")
	private String mIcon;
	
	@JsonProperty("acao")
    private String mAction;
    
    @JsonProperty("protocol")
    private BBProtocol mProtocol;
    
    /**
     * Defaults to true, so a component is active unless the JSON sets "ativo" to false.
     */
    @JsonProperty("ativo")
    private boolean mActive = true;
    
    @JsonProperty("opcoesModal")
    private boolean mModalOption;
    
    @JsonProperty("autoSkip")
	private boolean mAutoSkip;
    
    @JsonProperty("hashDaImagemDeFundoEmHexa")
    private String mBackgroundImageHashInHexa;
    
    @JsonProperty("urlDaImagemDeFundo")
    private String mBackgroundImageUrl;
    
    /**
     * Defaults to SQUARE when the JSON has no "tipoDeBorda" key. A value that is present goes
     * through BorderTypeDeserializer on the setter.
     */
    @JsonProperty("tipoDeBorda")
    private BorderType mBorderType = BorderType.SQUARE;
    
    @JsonProperty("cor")
    private String mColor;
    
    /**
     * Child nodes of the tree. The field can be null after parsing, but getComponents replaces
     * null with an empty list and stores it.
     */
    @JsonProperty("componentes")
    private List<Component> mComponents;
    
    /**
     * Defaults to ALL when the JSON has no "exibir" key. A supplied value is converted by
     * OrientationDisplayDeserializer.
     */
    @JsonProperty("exibir")
    private OrientationDisplay mDisplay = OrientationDisplay.ALL;
    
    @JsonProperty("listaDeEventos")
    private List<Event> mEvents;
    
    @JsonProperty("executaValidacao")
	private boolean mExecuteValidation;
    
    @JsonProperty("formato")
    private String mFormat;
    
    @JsonProperty("hashEmHexa")
    private String mHashInHexa;
    
    @JsonProperty("esconderFundo")
	private boolean mHideBackground;
    
    @JsonProperty("conteudoDaImagem")
    private String mImageContent;
    
    @JsonProperty("textoInformativo")
    private String mInformationText;
    
    @JsonProperty("tipoDeTeclado")
    private String mKeyboardType;
    
    @JsonProperty("mascara")
    private String mMask;
    
    @JsonProperty("nome")
    private String mName;
    
    @JsonProperty("opcoes")
    private List<Option> mOptions;
    
    @JsonProperty("barras")
    private List<Option> mBars;
    
    @JsonProperty("validacoes")
    private List<Validation> mValidations;
    
    @JsonProperty("origem")
    private String mOrigin;
    
    /**
     * Not bound to any JSON key. It is set only through setParentScreen, which also pushes the
     * same reference down to the children, or copied by the copy constructor.
     */
    private Screen mParentScreen;
    
    @JsonProperty("senha")
	private boolean mPassword;
    
    @JsonProperty("mensagemObrigatorio")
	private String mRequiredMessage;
    
    @JsonProperty("selecionado")
	private boolean mSelected;
    
    /**
     * Defaults to NORMAL. A supplied "tamanho" value is converted by SizeDeserializer on the
     * setter.
     */
    @JsonProperty("tamanho")
    private ComponentSize mSize = ComponentSize.NORMAL;
    
    @JsonProperty("texto")
    private String mText;
    
    @JsonProperty("alinhamentoDoTexto")
    private String mTextAlign;
    
    @JsonProperty("corDoTexto")
    private String mTextColor;
    
    @JsonProperty("tamanhoDoTexto")
    private String mTextSize;
    
    /**
     * Starts as the type string of ComponentType.DEFAULT. getValue compares this string with the
     * checkbox literal to decide whether the selection state controls the value.
     */
    @JsonProperty("TIPO")
    private String mType = ComponentType.DEFAULT.getType();
    
    @JsonProperty("expressaoValidadora")
    private String mValidatorExpression;
    
    @JsonProperty("valor")
    private String mValue;
    
    /**
     * Defaults to true, so a component is visible unless the JSON says otherwise.
     */
    @JsonProperty("visivel")
	private boolean mVisible = true;
    
    /**
     * Boxed so that an absent "largura" stays null. getWidth later turns null into 0.0 and stores
     * it, while the height below is returned unchanged, null included.
     */
    @JsonProperty("largura")
    private Double mWidth;
    
    @JsonProperty("altura")
    private Double mHeight;

    @JsonProperty("cartas")
    private List<Card> mCards;
    
    @JsonProperty("regra")
    private InputRule mRule;
    
    @JsonProperty("listaDeEtapas")
	private List<Step> mStepsList;
    
    @JsonProperty("resolucao")
	private Resolucao mResolucao;
   
    @JsonProperty("estilo")
	private String mStyle;
    
    @JsonProperty("url")
	private String mURL;
    
	@JsonProperty("html")
	private String mHTML;
	
	@JsonProperty("tipoDeDocumento")
	private DocumentType mDocumentType;
	
    /**
     * Deprecated flag that is still read and written through getBorder and setBorder and carried
     * over by the copy constructor.
     */
    @JsonProperty("borda")
    @Deprecated
    private boolean mBorder;
    
    @JsonProperty("corDaBorda")
    @Deprecated
    private String mBorderColor;
    
    @JsonProperty("parametrosBorda")
    private BorderParameters mBorderParameters;
    
    @JsonProperty("formatoDoPreview")
    @Deprecated
    private PreviewType mBorderPreview;
    
    @JsonProperty("listaDePontosNoMapa")
    private List<MapPoint> mMapPointsList;
    
    /**
     * Primitive int, so an absent key leaves it at 0.
     */
    @JsonProperty("maximoDeLinhas")
    private int mMaxLines;
    
    /**
     * Boxed Integer, so an absent "limiteTotal" stays null and callers must check for null before
     * unboxing it.
     */
    @JsonProperty("limiteTotal")
    private Integer mTotalLimit;
    
    @JsonProperty("protocoloExecutaPreRenderizacao")
    private BBProtocol mPreRendererProtocol;
    
    @JsonProperty("estiloDaFonte")
    private FontStyle mFontStyle;
    
    /**
     * Starts at 100 as a float when the JSON has no "transparencia" key.
     */
    @JsonProperty("transparencia")
    private float mTransparency = (float) 100;
    
    @JsonProperty("complementoTextoInformativo")
    private String mInformationTextComplement;
    
    @JsonProperty("modeloDeRenderizacao")
    private ModeloDeRenderizacao mRenderModel;
    
    @JsonProperty("nomeDosCamposAfetados")
	private Map<String, String> mAfectedFieldsName;
    
    @JsonProperty("parametrosPadding")
	private PaddingParameters mPaddingParameters;
    
    @JsonProperty("aceitaPdf")
    private boolean mAllowPdf;
    
    /**
     * Not bound to JSON. It is set only by setResource and by the copy constructor.
     */
    private int mResource;
    
    @JsonProperty("tamanhoMaximo")
    private int mMaxLength;
    
    @JsonProperty("dataMaxima")
    private String mMaxDate;
    
    @JsonProperty("dataMinima")
    private String mMinDate;
    
    @JsonProperty("protocoloNaoSelecionado")
    private BBProtocol mDeselectedProtocol;
    
    @JsonProperty("protocoloSelecionado")
    private BBProtocol mSelectedProtocol;
    
    /**
     * Defaults to true, so a line is drawn unless the JSON sets "desenhaLinha" to false.
     */
    @JsonProperty("desenhaLinha")
    private boolean mDrawLine = true;
    
    @JsonProperty("escala")
    private String mScale;
    
    @JsonProperty("visualizavel")
    private boolean mViewable;
    
    /**
     * Starts at -1 rather than 0 when no "alturaMinima" is given. getMinHeight returns it
     * unchanged.
     */
    @JsonProperty("alturaMinima")
    private int mMinHeight = -1;
    
    @JsonProperty("base64")
    private String mBase64;
    
    @JsonProperty("orientacao")
    private String mOrientation;
    
    @JsonProperty("legendaMax")
    private String mSubtitleMax;
    
    @JsonProperty("legendaMin")
    private String mSubtitleMin;
    
    @JsonProperty("contador")
    private int mCounter;
    
    @JsonProperty("dica")
    private String mHint;
    
    /**
     * Read through getLabelLayoutParameters, which reports a parameters object whose style and
     * position are both empty as null.
     */
    @JsonProperty("parametrosLeiauteTextoInformativo")
    private LabelLayoutParameters mLabelLayoutParameters;
    
    @JsonProperty("quantidade")
    private int mQuantity;
	
    @JsonProperty("corAtivo")
    private String mActiveColor;
    
    @JsonProperty("corInativo")
    private String mInactiveColor;
    
    @JsonProperty("subBotoes")
    private List<BBSubButtonGroup> mSubButtons;
    
    @JsonProperty("atualizaTela")
    private boolean mReloadScreen;
    
    @JsonProperty("funcao")
    private String mFunction;

	/**
	 * Needed by Jackson to create an instance before it fills fields and calls setters. The field
	 * initializers supply every default.
	 */
	public Component() {
	}
	
	/**
	 * Shallow copy. Each value is read through the public getter, so getter side effects and
	 * substitutions apply to both objects. Lists, maps, protocols and the parent screen are
	 * shared, not duplicated. Fields not assigned below, such as the type, cards, resolution,
	 * base64 and the date limits, keep the declared defaults of a new instance.
	 */
	public Component(Component component) {
		this();
		
		this.mAction = component.getAction();
		this.mProtocol = component.getProtocol();
		this.mActive = component.isActive(); 
		this.mModalOption = component.isModalOption(); 
		this.mAutoSkip = component.isAutoSkip(); 
		this.mBackgroundImageHashInHexa = component.getBackgroundImageHashInHexa(); 
		this.mBackgroundImageUrl = component.getBackgroundImageUrl(); 
		this.mBorderType = component.getBorderType(); 
		this.mColor = component.getColor(); 
		// getComponents turns a null list in the source into a new empty list and stores it there.
		// The copy then shares that same list, so adding a child to one adds it to both.
		this.mComponents = component.getComponents(); 
		this.mDisplay = component.getDisplay(); 
		this.mEvents = component.getEvents(); 
		this.mExecuteValidation = component.isExecuteValidation();
		this.mFormat = component.getFormat();
		this.mHashInHexa = component.getHashInHexa();
		this.mIcon = component.getIcon();
		this.mIconPosition = component.getIconPosition();
		this.mHideBackground = component.isHideBackground();
		this.mImageContent = component.getImageContent();
		this.mInformationText = component.getInformationText();
		this.mKeyboardType = component.getKeyboardType();
		// getMask returns "" for a null mask, so a source with no mask yields a copy whose mask is
		// the empty string rather than null.
		this.mMask = component.getMask();
		this.mName = component.getName(); 
		this.mOptions = component.getOptions(); 
		this.mBars = component.getBars(); 
		// Like the children, a null validation list in the source is first replaced by a new empty
		// list, and both objects then share it.
		this.mValidations = component.getValidations(); 
		this.mOrigin = component.getOrigin(); 
		// The parent screen reference is copied directly, without going through setParentScreen,
		// so the copy's children are not re-pointed at anything.
		this.mParentScreen = component.getParentScreen(); 
		this.mPassword = component.isPassword();
		this.mRequiredMessage = component.getRequiredMessage();
		this.mResource = component.getResource(); 
		this.mSelected = component.isSelected();
		this.mSize = component.getSize();
		this.mText = component.getText();
		this.mTextAlign = component.getTextAlign();
		this.mTextColor = component.getTextColor();
		this.mTextSize = component.getTextSize();
		this.mValidatorExpression = component.getValidatorExpression();
		// getValue is derived, not the raw field. For a checkbox that is not selected the copy's
		// value becomes null. For a selected checkbox with no value it becomes "true".
		this.mValue = component.getValue();
		this.mVisible = component.isVisible();
		// getWidth stores 0.0 in the source when its width was null, so both source and copy end
		// up with 0.0 instead of null.
		this.mWidth = component.getWidth(); 
		this.mHeight = component.getHeight(); 
		this.mRule = component.getRule();
		// getStepsList also replaces a null steps list with an empty one stored in the source, and
		// the copy shares it.
		this.mStepsList = component.getStepsList(); 
		this.mStyle = component.getStyle();
		this.mURL = component.getURL();
		this.mHTML = component.getHTML();
		// getDocumentType substitutes PADRAO for null, so the copy always has a non-null document
		// type even when the source field is null.
		this.mDocumentType = component.getDocumentType();
		this.mBorder = component.getBorder();
		this.mBorderPreview = component.getBorderPreview();
		this.mBorderColor = component.getBorderColor();
		this.mBorderParameters = component.getBorderParameters();
		this.mMapPointsList = component.getMapPointsList();
		this.mMaxLines = component.getMaxLines();
		this.mTotalLimit = component.getTotalLimit();
		this.mPreRendererProtocol = component.getPreRendererProtocol();
		this.mFontStyle = component.getFontStyle();
		this.mTransparency = component.getTransparency();
		this.mInformationTextComplement  = component.getInformationTextComplement();
		this.mRenderModel = component.getRenderModel();
        this.mAfectedFieldsName = component.getAfectedFieldsName();
        this.mPaddingParameters = component.getPaddingParameters();
        this.mAllowPdf = component.getAllowPdf();
        this.mQuantity = component.getQuantity();
        this.mActiveColor = component.getActiveColor();
        this.mInactiveColor = component.getInactiveColor();
        this.mFunction = component.getFunction();
        this.mOrientation = component.getOrientation();
        this.mSubtitleMax = component.getSubtitleMax();
        this.mSubtitleMin = component.getSubtitleMin();
        this.mSubButtons = component.getSubButtons();
        this.mReloadScreen = component.getReloadScreen();
	}
	
	/**
	 * Pushes this component's parent screen to its direct children. Each child's setParentScreen
	 * calls this method again, so the reference reaches every descendant that is reachable through
	 * the child lists at the time of the call.
	 */
	private void defineParentScreenReferenceToChildComponents() {
		// Reads the field directly instead of calling getComponents, so a component without
		// children is left with a null list rather than getting an empty one.
		if (this.mComponents != null && !this.mComponents.isEmpty()) {
			for (Component component : this.mComponents) {
				component.setParentScreen(this.mParentScreen);
			}
		}
	}
	
	/**
	 * Reports whether the component has a non-empty action string, judged by
	 * StringUtil.isEmptyString on the value getAction returns.
	 */
	public boolean causeAction() {
		return !StringUtil.isEmptyString(this.getAction());
	}
	
	/**
	 * getComponents never returns null, because it creates an empty list when needed. The null
	 * test therefore always passes and the result is the list size, which is 0 when there are no
	 * children.
	 */
	public int childCount() {
		return this.getComponents() != null ? this.getComponents().size() : 0;
	}

    /**
     * Compares fields one by one, mostly by reading the fields directly. A null field equals only
     * a null field, and a list that holds nothing is not equal to a null list. For example, a
     * component whose getComponents has been called, turning null into an empty list, no longer
     * equals an otherwise identical component that never had it called.
     */
    @SuppressWarnings("PMD")
    @Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of a subclass never equals a plain
		// Component even when every compared field matches.
		if (this.getClass() != obj.getClass())
			return false;
		Component other = (Component) obj;
		if (this.mIcon == null) {
			if (other.mIcon != null)
				return false;
		} else if (!this.mIcon.equals(other.mIcon))
			return false;
		if (this.mIconPosition == null) {
			if (other.mIconPosition != null)
				return false;
		} else if (!this.mIconPosition.equals(other.mIconPosition))
			return false;
		if (this.mAction == null) {
			if (other.mAction != null)
				return false;
		} else if (!this.mAction.equals(other.mAction))
			return false;
		if (this.mProtocol == null) {
			if (other.mProtocol != null)
				return false;
		} else if (!this.mProtocol.equals(other.mProtocol))
			return false;
		if (this.mActive != other.mActive)
			return false;
		if(this.mModalOption != other.mModalOption)
			return false;
		if(this.mAutoSkip != other.mAutoSkip)
			return false;
		if (this.mBackgroundImageHashInHexa == null) {
			if (other.mBackgroundImageHashInHexa != null)
				return false;
		} else if (!this.mBackgroundImageHashInHexa.equals(other.mBackgroundImageHashInHexa))
			return false;
		if (this.mBackgroundImageUrl == null) {
			if (other.mBackgroundImageUrl != null)
				return false;
		} else if (!this.mBackgroundImageUrl.equals(other.mBackgroundImageUrl))
			return false;
		// Border type, display and size are enums, so an identity comparison is enough and works
		// when both sides are null.
		if (this.mBorderType != other.mBorderType)
			return false;
		if (this.mColor == null) {
			if (other.mColor != null)
				return false;
		} else if (!this.mColor.equals(other.mColor))
			return false;
		// List.equals compares elements in order with their own equals, so this check recurses
		// through the whole child tree. Two trees with the same children in a different order are
		// not equal.
		if (this.mComponents == null) {
			if (other.mComponents != null)
				return false;
		} else if (!this.mComponents.equals(other.mComponents))
			return false;
		if (this.mDisplay != other.mDisplay)
			return false;
		if (this.mEvents == null) {
			if (other.mEvents != null)
				return false;
		} else if (!this.mEvents.equals(other.mEvents))
			return false;
		if (this.mExecuteValidation != other.mExecuteValidation) {
			return false;
		}
		if (this.mFormat == null) {
			if (other.mFormat != null)
				return false;
		} else if (!this.mFormat.equals(other.mFormat))
			return false;
		if (this.mHashInHexa == null) {
			if (other.mHashInHexa != null)
				return false;
		} else if (!this.mHashInHexa.equals(other.mHashInHexa))
			return false;
		if (this.mHideBackground != other.mHideBackground) {
			return false;
		}
		if (this.mImageContent == null) {
			if (other.mImageContent != null)
				return false;
		} else if (!this.mImageContent.equals(other.mImageContent))
			return false;
		if (this.mInformationText == null) {
			if (other.mInformationText != null)
				return false;
		} else if (!this.mInformationText.equals(other.mInformationText))
			return false;
		if (this.mKeyboardType == null) {
			if (other.mKeyboardType != null)
				return false;
		} else if (!this.mKeyboardType.equals(other.mKeyboardType))
			return false;
		if (this.mMask == null) {
			if (other.mMask != null)
				return false;
		} else if (!this.mMask.equals(other.mMask))
			return false;
		if (this.mName == null) {
			if (other.mName != null)
				return false;
		} else if (!this.mName.equals(other.mName))
			return false;
		if (this.mOptions == null) {
			if (other.mOptions != null)
				return false;
		} else if (!this.mOptions.equals(other.mOptions))
			return false;
		if (this.mValidations == null) {
			if (other.mValidations != null)
				return false;
		} else if (!this.mValidations.equals(other.mValidations))
			return false;
		if (mOrigin == null) {
			if (other.mOrigin != null)
				return false;
		} else if (!mOrigin.equals(other.mOrigin))
			return false;
		if (mPassword != other.mPassword)
			return false;
		if (mRequiredMessage == null) {
			if (other.mRequiredMessage != null)
				return false;
		} else if (!mRequiredMessage.equals(other.mRequiredMessage))
			return false;
		if (mSelected != other.mSelected)
			return false;
		if (mSize != other.mSize) {
			return false;
		}
		if (this.mText == null) {
			if (other.mText != null)
				return false;
		} else if (!this.mText.equals(other.mText))
			return false;
		if (this.mTextAlign == null) {
			if (other.mTextAlign != null)
				return false;
		} else if (!this.mTextAlign.equals(other.mTextAlign))
			return false;
		if (this.mTextColor == null) {
			if (other.mTextColor != null)
				return false;
		} else if (!this.mTextColor.equals(other.mTextColor))
			return false;
		if (this.mTextSize == null) {
			if (other.mTextSize != null)
				return false;
		} else if (!this.mTextSize.equals(other.mTextSize))
			return false;
		if (this.mType == null) {
			if (other.mType != null)
				return false;
		} else if (!this.mType.equals(other.mType))
			return false;
		if (this.mValidatorExpression == null) {
			if (other.mValidatorExpression != null)
				return false;
		} else if (!this.mValidatorExpression.equals(other.mValidatorExpression))
			return false;
		if (this.mValue == null) {
			if (other.mValue != null)
				return false;
		} else if (!this.mValue.equals(other.mValue))
			return false;
		if (this.mVisible != other.mVisible)
			return false;
		// Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the
		// primitive == operator.
		if (this.mWidth == null) {
			if (other.mWidth != null) {
				return false;
			}
        } else if (!this.mWidth.equals(other.mWidth)) {
            return false;
        }
		if (this.mHeight == null) {
			if (other.mHeight != null) {
				return false;
			}
        } else if (!this.mHeight.equals(other.mHeight)) {
            return false;
        }
		if (this.mStepsList == null) {
			if (other.mStepsList != null) {
				return false;
			}
		} else if (!this.mStepsList.equals(other.mStepsList)) {
			return false;
		}
		if (this.mResolucao == null) {
			if (other.mResolucao != null) {
				return false;
			}
		} else if (!this.mResolucao.equals(other.mResolucao)) {
			return false;
		}
		if (this.mStyle == null) {
			if (other.mStyle != null) {
				return false;
			}
		} else if (!this.mStyle.equals(other.mStyle)) {
			return false;
		}
		if (this.mURL == null) {
			if (other.mURL != null) {
				return false;
			}
		} else if (!this.mURL.equals(other.mURL)) {
			return false;
		}
		if (this.mHTML == null) {
			if (other.mHTML != null) {
				return false;
			}
		} else if (!this.mHTML.equals(other.mHTML)) {
			return false;
		}
		// The pre-render protocol and the font style are read through the other component's
		// getters. Both getters return the field unchanged, so this gives the same result as a
		// direct field comparison.
		if (this.mPreRendererProtocol == null) {
			if (other.getPreRendererProtocol() != null) {
				return false;
			}
		} else if(!this.mPreRendererProtocol.equals(other.getPreRendererProtocol())) {
			return false;
		}
		if (this.mFontStyle == null) {
			if (other.getFontStyle() != null) {
				return false;
			}
		} else if(!this.mFontStyle.equals(other.getFontStyle())) {
			return false;
		}
		if(0 == mTransparency) {
			if(0 == other.getTransparency()) {
				return false;
			}
			if(mTransparency != other.getTransparency()) {
				return false;
			}
		}
		if (this.mInformationTextComplement == null) {
			if (other.mInformationTextComplement != null) {
				return false;
			}
		} else if(!this.mInformationTextComplement.equals(other.getInformationTextComplement())) {
			return false;
		}
		// Cards are read from the other side through getCards, which returns the raw field, so
		// null and empty lists still differ here.
		if (this.mCards == null) {
			if (other.mCards != null) {
				return false;
			}
		} else if(!this.mCards.equals(other.getCards())) {
			return false;
		}
		if (this.mRenderModel == null) {
			if (other.mRenderModel != null) {
				return false;
			}
		} else if(!this.mRenderModel.equals(other.getRenderModel())) {
			return false;
		} 
		// Map.equals compares key-value pairs regardless of insertion order, so two maps built in
		// a different order still match.
		if (this.mAfectedFieldsName == null) {
            if (other.mAfectedFieldsName != null) {
                return false;
            }
        } else if (!this.mAfectedFieldsName.equals(other.getAfectedFieldsName())) {
            return false;
        }
		if (this.mPaddingParameters == null) {
            if (other.mPaddingParameters != null) {
                return false;
            }
        } else if (!this.mPaddingParameters.equals(other.getPaddingParameters())) {
            return false;
        }
		return true;
	}

	public String getAction() {
		return this.mAction;
	}
	  
	@JsonGetter("corAtivo")
	public String getActiveColor() {
		return this.mActiveColor;
	}
	
	@JsonSetter("nomeDosCamposAfetados")
	public Map<String, String> getAfectedFieldsName() {
		return this.mAfectedFieldsName;
	}
	
	@JsonGetter("aceitaPdf")
	public boolean getAllowPdf() {
        return this.mAllowPdf;
    }
	
	public String getBackgroundImageHashInHexa() {
		return this.mBackgroundImageHashInHexa;
	}
	
	public String getBackgroundImageUrl() {
		return this.mBackgroundImageUrl;
	}
	
    public List<Option> getBars() {
        return this.mBars;
    }
	
    @JsonGetter("base64")
    public String getBase64() {
        return this.mBase64;
    }
    
    @JsonGetter("borda")
    @Deprecated
	public boolean getBorder() {
		return this.mBorder;
	}

    @JsonGetter("corDaBorda")
	@Deprecated
    public String getBorderColor() {
		return this.mBorderColor;
	}
    
    @JsonGetter("parametrosBorda")
    public BorderParameters getBorderParameters() {
        return this.mBorderParameters;
    }
    
    @JsonGetter("formatoDoPreview")
    @Deprecated
	public PreviewType getBorderPreview() {
		return this.mBorderPreview;
	}
	
	public BorderType getBorderType() {
		return this.mBorderType;
	}
	
	@JsonGetter("cartas")
	public List<Card> getCards() {
		return this.mCards;
	}
	
	public String getColor() {
		return this.mColor;
	}
    
	/**
	 * Lazily creates and stores an empty list when none was parsed, so callers can always iterate
	 * or add to the result. The side effect changes this component's equals and hashCode from that
	 * point on.
	 */
	public List<Component> getComponents() {
		if (this.mComponents == null) {
			this.mComponents = new ArrayList<>();
		}
		return this.mComponents;
	}
	
    public int getCounter() {
        return this.mCounter;
    }
    
    @JsonGetter("protocoloNaoSelecionado")
    public BBProtocol getDeselectedProtocol() {
        return this.mDeselectedProtocol;
    }    
    
    public OrientationDisplay getDisplay() {
		return this.mDisplay;
	}
    
    /**
     * Falls back to PADRAO when no document type was parsed or set. The field itself stays null,
     * so equals and the copy constructor see different things: the copy constructor stores PADRAO
     * because it reads through this getter.
     */
    @JsonGetter("tipoDeDocumento")
    public DocumentType getDocumentType() {
    	return (this.mDocumentType != null) ? this.mDocumentType : DocumentType.PADRAO;
    }
    
    public List<Event> getEvents() {
		return this.mEvents;
	}
    
    public FontStyle getFontStyle() {
        return this.mFontStyle;
    }
    
	public String getFormat() {
		return this.mFormat;
	}

	@JsonGetter("funcao")
    public String getFunction() {
        return this.mFunction;
    }
	
	@JsonGetter("html")
    public String getHTML() {
		return this.mHTML;
	}
    
	public String getHashInHexa() {
		return this.mHashInHexa;
	}
    
    @JsonGetter("altura")
    public Double getHeight() {
        return this.mHeight;
    }
    
    public String getHint() {
        return this.mHint;
    }
    
    @JsonGetter("icon")
	public String getIcon() {
		return this.mIcon;
	}
	
	@JsonGetter("posicaoIcone")
    public Position getIconPosition() {
        return this.mIconPosition;
    }

	public String getImageContent() {
		return this.mImageContent;
	}

	@JsonGetter("corInativo")
	public String getInactiveColor() {
		return this.mInactiveColor;
	}
	
    public String getInformationText() {
		return this.mInformationText;
	}

    @JsonGetter("complementoTextoInformativo")
	public String getInformationTextComplement() {
		return this.mInformationTextComplement;
	}
    
	public String getKeyboardType() {
		return this.mKeyboardType;
	}

    /**
     * Returns null both when no parameters exist and when the parameters object has no style and
     * no position entries. For example, an object with empty style and position lists gives null,
     * while one with a single style entry is returned as it is.
     */
    public LabelLayoutParameters getLabelLayoutParameters() {
        if (this.mLabelLayoutParameters != null && this.mLabelLayoutParameters.getStyle().size() == 0
                && this.mLabelLayoutParameters.getPosition().size() == 0) {
            return null;
        }
        return this.mLabelLayoutParameters;
    }
    
    @JsonGetter("listaDePontosDoMapa")
    public List<MapPoint> getMapPointsList() {
        return this.mMapPointsList;
    }
    
	/**
	 * Returns "" for a null mask so callers can apply string operations without a null check.
	 * hasMask reads the raw field instead.
	 */
	public String getMask() {
		return (this.mMask != null) ? this.mMask : "";
	}
	
	public String getMaxDate() {
		return this.mMaxDate;
	}
	
	public int getMaxLength() {
		return this.mMaxLength;
	}
	
	public int getMaxLines() {
		return this.mMaxLines;
	}
	
	public String getMinDate() {
		return this.mMinDate;
	}
	
    public int getMinHeight() {
        return this.mMinHeight;
    }
    
    public String getName() {
		return this.mName;
	}
    
    public List<Option> getOptions() {
        return this.mOptions;
    }

    @JsonGetter("orientacao")
    public String getOrientation() {
        return this.mOrientation;
    }
    
    public String getOrigin() {
		return this.mOrigin;
	}
    
    @JsonSetter("parametrosPadding")
	public PaddingParameters getPaddingParameters() {
		return this.mPaddingParameters;
	}
	
	public Screen getParentScreen() {
		return this.mParentScreen;
	}
	
	public BBProtocol getPreRendererProtocol() {
        return this.mPreRendererProtocol;
    }
	
	public BBProtocol getProtocol() {
		return this.mProtocol;
	}
	
	@JsonGetter("quantidade")
	public int getQuantity() {
	    return this.mQuantity;
	}
	
	@JsonGetter("atualizaTela")
	public boolean getReloadScreen() {
		return this.mReloadScreen;
	}
	
	@JsonGetter("modeloDeRenderizacao")
	public ModeloDeRenderizacao getRenderModel() {
		return this.mRenderModel;
	}
	
	public String getRequiredMessage() {
		return this.mRequiredMessage;
	}
	
    @JsonGetter("resolucao")
    public Resolucao getResolucao() {
    	return this.mResolucao;
    }

    public int getResource() {
		return this.mResource;
	}
	
	public InputRule getRule() {
		return this.mRule;
	}
	
	public String getScale() {
	    return this.mScale;
	}
    
    @JsonGetter("protocoloSelecionado")
    public BBProtocol getSelectedProtocol() {
        return this.mSelectedProtocol;
    }
    
    public ComponentSize getSize() {
        return this.mSize;
    }
	
	/**
	 * Same lazy creation as getComponents: a null steps list becomes a stored empty list on the
	 * first call.
	 */
	public List<Step> getStepsList() {
		if (this.mStepsList == null) {
			this.mStepsList = new ArrayList<>();
		}
		return this.mStepsList;
	}
	
    public String getStyle() {
		return this.mStyle;
	}
    
    @JsonGetter("subBotoes")
    public List<BBSubButtonGroup> getSubButtons() {
    	return this.mSubButtons;
    }
    
    @JsonGetter("legendaMax")
    public String getSubtitleMax() {
    	return this.mSubtitleMax;
    }
    
    @JsonGetter("legendaMin")
    public String getSubtitleMin() {
        return this.mSubtitleMin;
    }
  
	public String getText() {
		return this.mText;
	}
	
	public String getTextAlign() {
		return this.mTextAlign;
	}
	
	public String getTextColor() {
		return this.mTextColor;
	}
	
	public String getTextSize() {
		return this.mTextSize;
	}
	
	public Integer getTotalLimit() {
		return this.mTotalLimit;
	}
	
	@JsonSetter("transparencia")
	public float getTransparency() {
		return this.mTransparency;
	}
	
	@JsonGetter("TIPO")
	public String getType() {
		return this.mType;
	}
	
	public String getURL() {
		return this.mURL;
	}
    
    /**
     * Lazily creates and stores an empty validation list, so callers can add validations without
     * first checking for null.
     */
    public List<Validation> getValidations() {
		if (this.mValidations == null) {
			this.mValidations = new ArrayList<>();
		}
		return this.mValidations;
	}
	
	public String getValidatorExpression() {
		return this.mValidatorExpression;
	}
	
    /* A checkbox only reports a value while selected, defaulting to "true". */
    public String getValue() {
        // For example, a "caixaDeSelecao" component that is selected with a null value returns
        // "true", and with value "S" it returns "S". When it is unselected it returns null
        // whatever is stored. For any other type the stored value is returned unchanged.
        return ("caixaDeSelecao".equals(getType())) ? (isSelected() ? 
                (this.mValue != null ? this.mValue : "true") : null) : this.mValue;
    }
    
    /**
     * Converts a missing width to 0.0 and stores it, so later calls, equals and hashCode all see
     * 0.0 instead of null. getHeight has no such default.
     */
    public Double getWidth() {
        if (this.mWidth == null) {
			this.mWidth = 0.0D;
		}
		return this.mWidth;
	}
    
    /**
     * Calls getComponents, which creates an empty list when none exists. The null test is
     * therefore always true and the result depends only on the size.
     */
    public boolean hasChildren() {
		return this.getComponents() != null && this.getComponents().size() > 0;
	}
	
	/**
	 * Uses the raw event list, so no empty list is created here. A null or empty list both count
	 * as having no events, as decided by Utils.isEmpty.
	 */
	public boolean hasEvents() {
		return !Utils.isEmpty(mEvents);
	}
    
    public boolean hasInformationText() {
        return !StringUtil.isEmptyString(this.mInformationText);
    }
	
	/**
	 * Reads the raw mask field rather than getMask, and depends on StringUtil.isEmptyString for
	 * what counts as empty.
	 */
	public boolean hasMask() {
		return !StringUtil.isEmptyString(this.mMask);
	}

	/**
	 * Only checks that a protocol object exists, not what it contains.
	 */
	public boolean hasProtocol() {
		return this.mProtocol != null;
	}
	
	/**
	 * Combines fields in the usual 31-multiplier pattern. Each field hashed here is also compared
	 * by equals, so equal components always hash equally. The protocol, the pre-render protocol
	 * and the transparency are compared by equals but not hashed, which is allowed.
	 */
	@SuppressWarnings("PMD")
	@Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((this.mIcon == null) ? 0 : this.mIcon.hashCode());
        result = prime * result + ((this.mIconPosition == null) ? 0 : this.mIconPosition.hashCode());
		result = prime * result + ((this.mAction == null) ? 0 : this.mAction.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false, so each flag
		// contributes the same amount a boxed Boolean would.
		result = prime * result + (this.mActive ? 1231 : 1237);
		result = prime * result + (this.mModalOption ? 1231 : 1237);
		result = prime * result + (this.mAutoSkip ? 1231 : 1237);
		result = prime * result + ((this.mBackgroundImageHashInHexa == null) ? 0 : this.mBackgroundImageHashInHexa.hashCode());
		result = prime * result + ((this.mBackgroundImageUrl == null) ? 0 : this.mBackgroundImageUrl.hashCode());
		result = prime * result + ((this.mBorderType == null) ? 0 : this.mBorderType.hashCode());
		result = prime * result + ((this.mColor == null) ? 0 : this.mColor.hashCode());
		// Hashing the child list hashes every child in turn, so the cost grows with the size of
		// the subtree. Mutating a child changes this component's hash, so components should not be
		// changed while stored in a hash-based collection.
		result = prime * result + ((this.mComponents == null) ? 0 : this.mComponents.hashCode());
		result = prime * result + ((this.mDisplay == null) ? 0 : this.mDisplay.hashCode());
		result = prime * result + ((this.mEvents == null) ? 0 : this.mEvents.hashCode());
		result = prime * result + (this.mExecuteValidation ? 1231 : 1237);
		result = prime * result + ((this.mFormat == null) ? 0 : this.mFormat.hashCode());
		result = prime * result + ((this.mHashInHexa == null) ? 0 : this.mHashInHexa.hashCode());
		result = prime * result + (this.mHideBackground ? 1231 : 1237);
		result = prime * result + ((this.mImageContent == null) ? 0 : this.mImageContent.hashCode());
		result = prime * result + ((this.mInformationText == null) ? 0 : this.mInformationText.hashCode());
		result = prime * result + ((this.mInformationTextComplement == null) ? 0 : this.mInformationTextComplement.hashCode());
        result = prime * result + ((this.mKeyboardType == null) ? 0 : this.mKeyboardType.hashCode());
		result = prime * result + ((this.mMask == null) ? 0 : this.mMask.hashCode());
		result = prime * result + ((this.mName == null) ? 0 : this.mName.hashCode());
		result = prime * result + ((this.mOptions == null) ? 0 :this.mOptions.hashCode());
		result = prime * result + ((this.mValidations == null) ? 0 : this.mValidations.hashCode());
		result = prime * result + ((this.mOrigin == null) ? 0 : this.mOrigin.hashCode());
		result = prime * result + (this.mPassword ? 1231 : 1237);
		result = prime * result + ((this.mRequiredMessage == null) ? 0 : this.mRequiredMessage.hashCode());
		result = prime * result + (this.mSelected ? 1231 : 1237);
		result = prime * result + ((this.mSize == null) ? 0 : this.mSize.hashCode());
		result = prime * result + ((this.mText == null) ? 0 : this.mText.hashCode());
		result = prime * result + ((this.mTextAlign == null) ? 0 : this.mTextAlign.hashCode());
		result = prime * result + ((this.mTextColor == null) ? 0 : this.mTextColor.hashCode());
		result = prime * result + ((this.mTextSize == null) ? 0 : this.mTextSize.hashCode());
		result = prime * result + ((this.mType == null) ? 0 : this.mType.hashCode());
		result = prime * result + ((this.mValidatorExpression == null) ? 0 : this.mValidatorExpression.hashCode());
		result = prime * result + ((this.mValue == null) ? 0 : this.mValue.hashCode());
		result = prime * result + (this.mVisible ? 1231 : 1237);
		// Null width contributes 0, while 0.0 contributes Double.hashCode(0.0), which is also 0.
		// The two still differ under equals, though, so calling getWidth changes equality even
		// when the hash stays the same.
		result = prime * result + ((this.mWidth == null) ? 0 : this.mWidth.hashCode());
		result = prime * result + ((this.mHeight == null) ? 0 : this.mHeight.hashCode());
		result = prime * result + ((this.mResolucao == null) ? 0 : this.mResolucao.hashCode());
		result = prime * result + ((this.mStyle == null) ? 0 : this.mStyle.hashCode());
		result = prime * result + ((this.mURL == null) ? 0 : this.mURL.hashCode());
        result = prime * result + ((this.mHTML == null) ? 0 : this.mHTML.hashCode());
        result = prime * result + ((this.mStepsList == null) ? 0 : this.mStepsList.hashCode());
        result = prime * result + ((this.mFontStyle == null) ? 0 : this.mFontStyle.hashCode());
        result = prime * result + ((this.mCards == null) ? 0 : this.mCards.hashCode());
        result = prime * result + ((this.mRenderModel == null) ? 0 : this.mRenderModel.hashCode());
		result = prime * result + ((this.mAfectedFieldsName == null) ? 0 : this.mAfectedFieldsName.hashCode());
		result = prime * result + ((this.mPaddingParameters == null) ? 0 : this.mPaddingParameters.hashCode());
        return result;
	}

    @JsonGetter("ativo")
	public boolean isActive() {
		return mActive;
	}
	
	public boolean isAutoSkip() {
		return this.mAutoSkip;
	}
	
	public boolean isDrawLine() {
        return mDrawLine;
    }
	
	public boolean isExecuteValidation() {
		return this.mExecuteValidation;
	}

	public boolean isHideBackground() {
		return this.mHideBackground;
	}
	
	public boolean isModalOption() {
		return this.mModalOption;
	}
	
	public boolean isPassword() {
		return this.mPassword;
	}
	
	public boolean isSelected() {
		return this.mSelected;
	}
	
	@JsonGetter("visualizavel")
	public boolean isViewable() {
        return this.mViewable;
    }

    public boolean isVisible() {
		return this.mVisible;
	}
    
    @JsonSetter("acao")
	public void setAction(String action) {
		this.mAction = action;
	}
    
	@JsonSetter("ativo")
	public void setActive(boolean active) {
		this.mActive = active;
	}

	@JsonSetter("corAtivo")
	public void setActiveColor(String activeColor) {
		this.mActiveColor = activeColor;
	}
	
	@JsonGetter("nomeDosCamposAfetados")
    public void setAfectedFieldsName(Map<String, String> afectedFieldsName) {
        this.mAfectedFieldsName = afectedFieldsName;
    }
	
	@JsonSetter("aceitaPdf")
	public void setAllowPdf(boolean allowPdf) {
        this.mAllowPdf = allowPdf;
    }
	
	@JsonSetter("autoSkip")
	public void setAutoSkip(boolean autoSkip) {
		this.mAutoSkip = autoSkip;
	}
	
	@JsonSetter("hashDaImagemDeFundoEmHexa")
	public void setBackgroundImageHashInHexa(String backgroundImageHashInHexa) {
		this.mBackgroundImageHashInHexa = backgroundImageHashInHexa;
	}

	@JsonSetter("urlDaImagemDeFundo")
	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.mBackgroundImageUrl = backgroundImageUrl;
	}

    @JsonSetter("barras")
    public void setBars(List<Option> bars) {
        this.mBars = bars;
    }

    @JsonSetter("base64")
    public void setBase64(String base64) {
        this.mBase64 = base64;
    }
    
	@JsonSetter("borda")
	@Deprecated
    public void setBorder(boolean border) {
		this.mBorder = border;
	}
	
	@JsonSetter("corDaBorda")
	@Deprecated
	public void setBorderColor(String borderColor) {
		this.mBorderColor = borderColor;
	}
	
    @JsonSetter("parametrosBorda")
    public void setBorderParameters(BorderParameters borderParameters) {
        this.mBorderParameters = borderParameters;
    }
    
    @JsonSetter("formatoDoPreview")
	@Deprecated
    @JsonDeserialize(using = PreviewTypeDeserializer.class)
    public void setBorderPreview(PreviewType borderPreview) {
		this.mBorderPreview = borderPreview;
	}
  
	/**
	 * The JSON value is converted by BorderTypeDeserializer before it reaches this setter. Passing
	 * null replaces the SQUARE default with null.
	 */
	@JsonSetter("tipoDeBorda")
    @JsonDeserialize(using = BorderTypeDeserializer.class)
	public void setBorderType(BorderType borderType) {
		this.mBorderType = borderType;
	}
    
    @JsonSetter("cartas")
	public void setCards(List<Card> cards) {
		this.mCards = cards;
	}
	
    @JsonSetter("cor")
	public void setColor(String color) {
		this.mColor = color;
	}
    
    /**
     * Replaces the child list without setting the parent screen on the new children. Call
     * setParentScreen again afterwards if the children must reference the screen.
     */
    @JsonSetter("componentes")
	public void setComponents(List<Component> components) {
		this.mComponents = components;
	}
    
    @JsonSetter("contador")
    public void setCounter(int counter) {
        this.mCounter = counter;
    }
    
    @JsonSetter("protocoloNaoSelecionado")
    public void setDeselectedProtocol(BBProtocol deselectedProtocol) {
        this.mDeselectedProtocol = deselectedProtocol;
    }
    
    /**
     * OrientationDisplayDeserializer turns the raw JSON value into the enum before this setter
     * runs.
     */
    @JsonSetter("exibir")
    @JsonDeserialize(using = OrientationDisplayDeserializer.class)
	public void setDisplay(OrientationDisplay display) {
		this.mDisplay = display;
	}
    
	/**
	 * Storing null here is allowed, because getDocumentType then reports PADRAO.
	 */
	@JsonSetter("tipoDeDocumento")
	@JsonDeserialize(using = DocumentTypeDeserializer.class)
	public void setDocumentType(DocumentType documentType) {
		this.mDocumentType = documentType;
	}
	
    @JsonSetter("desenhaLinha")
	public void setDrawLine(boolean drawLine) {
        this.mDrawLine = drawLine;
    }
	
	@JsonSetter("listaDeEventos")
	public void setEvents(List<Event> events) {
		this.mEvents = events;
	}
    
	@JsonSetter("executaValidacao")
	public void setExecuteValidation(boolean executeValidation) {
		this.mExecuteValidation = executeValidation;
	}
	
    /**
     * Has no Jackson annotation of its own. Whether Jackson binds "estiloDaFonte" through the
     * field or through this setter, the same field ends up set.
     */
    public void setFontStyle(FontStyle fontStyle) {
        this.mFontStyle = fontStyle;
    }
	
    @JsonSetter("formato")
	public void setFormat(String format) {
		this.mFormat = format;
	}

	@JsonSetter("funcao")
    public void setFunction(String function) {
    	this.mFunction = function;
    }
	
	@JsonSetter("html")
	public void setHTML(String html) {
		this.mHTML = html;
	}
	
	@JsonSetter("hashEmHexa")
	public void setHashInHexa(String hashInHexa) {
		this.mHashInHexa = hashInHexa;
	}
	
	@JsonSetter("altura")
    public void setHeight(Double height) {
        this.mHeight = height;
    }

	@JsonSetter("esconderFundo")
	public void setHideBackground(boolean hideBackground) {
		this.mHideBackground = hideBackground;
	}

	@JsonSetter("dica")
	public void setHint(String hint) {
        this.mHint = hint;
    }
	
	@JsonSetter("icon")
	public void setIcon(String icon) {
		this.mIcon = icon;
	}
	
	@JsonSetter("posicaoIcone")
    public void setIconPosition(Position iconPosition) {
	    this.mIconPosition = iconPosition;
	}

	@JsonSetter("conteudoDaImagem")
	public void setImageContent(String imageContent) {
		this.mImageContent = imageContent;
	}
    
	@JsonSetter("corInativo")
	public void setInactiveColor(String inactiveColor) {
		this.mInactiveColor = inactiveColor;
	}
	
    @JsonSetter("textoInformativo")
	public void setInformationText(String informationText) {
		this.mInformationText = informationText;
	}
   
	@JsonSetter("complementoTextoInformativo")
    public void setInformationTextComplement(String informationTextComplement) {
        this.mInformationTextComplement = informationTextComplement;
    }
	
	@JsonSetter("tipoDeTeclado")
	public void setKeyboardType(String keyboardType) {
		this.mKeyboardType = keyboardType;
	}
	
    /**
     * Has no Jackson annotation. The field annotation binds the JSON value, and
     * getLabelLayoutParameters decides whether callers see it.
     */
    public void setLabelLayoutParameters(LabelLayoutParameters labelLayoutParameters) {
        this.mLabelLayoutParameters = labelLayoutParameters;
    }

    @JsonSetter("listaDePontosDoMapa")
    public void setMapPointsList(List<MapPoint> mapPointsList) {
        this.mMapPointsList = mapPointsList;
    }
    
	@JsonSetter("mascara")
	public void setMask(String mask) {
		this.mMask = mask;
	}
    
	public void setMaxDate(String maxDate) {
		this.mMaxDate = maxDate;
	}
	
	public void setMaxLength(int maxLength) {
		this.mMaxLength = maxLength;
	}
	
	public void setMaxLines(int maxLines) {
		this.mMaxLines = maxLines;
	}
	
	public void setMinDate(String minDate) {
		this.mMinDate = minDate;
	}
	
    public void setMinHeight(int minHeight) {
        this.mMinHeight = minHeight;
    }
 	 
	@JsonSetter("opcoesModal")
	public void setModalOption(boolean modalOption) {
		this.mModalOption = modalOption;
	}

	@JsonSetter("nome")
    public void setName(String name) {
		this.mName = name;
	}
	
    @JsonSetter("opcoes")
    public void setOptions(List<Option> options) {
        this.mOptions = options;
    }
	
    @JsonSetter("orientacao")
    public void setOrientation(String orientation) {
    	this.mOrientation = orientation;
    }
    
	@JsonSetter("origem")
	public void setOrigin(String origin) {
		this.mOrigin = origin;
	}
	
	@JsonGetter("parametrosPadding")
	public void setPaddingParameters(PaddingParameters paddingParameters) {
		this.mPaddingParameters = paddingParameters;
	}
	
	/**
	 * Package-private, so only code in this package can wire the screen reference. Assigning the
	 * field first matters: the recursive step below copies this.mParentScreen into each child, so
	 * reversing the two lines would push the previous screen down instead.
	 */
	void setParentScreen(Screen parentScreen) {
		this.mParentScreen = parentScreen;
		// Recursion stops at components whose child list is null or empty. Children added after
		// this call do not receive the screen until setParentScreen is called again.
		this.defineParentScreenReferenceToChildComponents();
	}
	
	@JsonSetter("senha")
	public void setPassword(boolean password) {
		this.mPassword = password;
	}
	
	@JsonSetter("protocoloExecutaPreRenderizacao")
    public void setPreRendererProtocol(BBProtocol preRendererProtocol) {
        this.mPreRendererProtocol = preRendererProtocol;
    }
	
	@JsonSetter("protocolo")
	public void setProtocol(BBProtocol protocol) {
		this.mProtocol = protocol;
	}

	@JsonSetter("quantidade")
	public void setQuantity(int quantity) {
	    this.mQuantity = quantity;
	}
	
	@JsonSetter("atualizaTela")
	public void setReloadScreen(boolean reloadScreen) {
		this.mReloadScreen = reloadScreen;
	}
	
	@JsonSetter("modeloDeRenderizacao")
	public void setRenderModel(ModeloDeRenderizacao renderModel) {
		this.mRenderModel = renderModel;
	}
	
	@JsonSetter("mensagemObrigatorio")
	public void setRequiredMessage(String requiredMessage) {
		this.mRequiredMessage = requiredMessage;
	}
	
    @JsonSetter("resolucao")
    public void setResolucao(Resolucao resolucao) {
    	this.mResolucao = resolucao;
    }

	public void setResource(int resource) {
		this.mResource = resource;
	}

	/**
	 * RuleDeserializer builds the InputRule from the JSON value before it reaches this setter.
	 */
	@JsonSetter("regra")
	@JsonDeserialize(using = RuleDeserializer.class)
	public void setRule(InputRule rule) {
		this.mRule = rule;
	}
	
	@JsonSetter("escala")
	public void setScale(String scale) {
	    this.mScale = scale;
	}
	
	@JsonSetter("selecionado")
	public void setSelected(boolean selected) {
		this.mSelected = selected;
	}
	
    @JsonSetter("protocoloSelecionado")
    public void setSelectedProtocol(BBProtocol selectedProtocol) {
        this.mSelectedProtocol = selectedProtocol;
    }
	
	/**
	 * SizeDeserializer converts the JSON value. Passing null replaces the NORMAL default with
	 * null, and equals and hashCode then treat the size as null.
	 */
	@JsonSetter("tamanho")
	@JsonDeserialize(using = SizeDeserializer.class)
	public void setSize(ComponentSize size) {
		this.mSize = size;
	}
	
	@JsonSetter("listaDeEtapas")
	public void setStepsList(List<Step> stepsList) {
		this.mStepsList = stepsList;
	}
	
    @JsonSetter("estilo")
	public void setStyle(String style) {
		this.mStyle = style;
	}
    
    @JsonSetter("subBotoes")
	public void setSubButtons(List<BBSubButtonGroup> subButtons) {
    	this.mSubButtons = subButtons;
    }
    
    @JsonSetter("legendaMax")
	public void setSubtitleMax(String subtitleMax) {
		this.mSubtitleMax = subtitleMax;
	}
    
    @JsonSetter("legendaMin")
	public void setSubtitleMin(String subtitleMin) {
		this.mSubtitleMin = subtitleMin;
	}
    
    @JsonSetter("texto")
	public void setText(String text) {
		this.mText = text;
	}
    
    @JsonSetter("alinhamentoDoTexto")
	public void setTextAlign(String textAlign) {
		this.mTextAlign = textAlign;
	}
    
    @JsonSetter("corDoTexto")
	public void setTextColor(String textColor) {
		this.mTextColor = textColor;
	}
    
    @JsonSetter("tamanhoDoTexto")
	public void setTextSize(String textSize) {
		this.mTextSize = textSize;
	}
    
	@JsonSetter("limiteTotal")
    public void setTotalLimit(Integer totalLimit) {
		this.mTotalLimit = totalLimit;
	}
	
	@JsonGetter("transparencia")
	public void setTransparency(float transparency) {
	    this.mTransparency  = transparency;
    }
	
	@JsonSetter("TIPO")
	public void setType(String type) {
		this.mType = type;
	}
	
	@JsonSetter("validacoes")
	public void setValidations(List<Validation> validations) {
		this.mValidations = validations;
	}
	
	@JsonSetter("expressaoValidadora")
	public void setValidatorExpression(String validatorExpression) {
		this.mValidatorExpression = validatorExpression;
	}
	
    /**
     * Stores the raw value. For a checkbox, getValue may still report null or "true" depending on
     * the selection state.
     */
    @JsonSetter("valor")
    public void setValue(String value) {
        this.mValue = value;
    }
    
    @JsonSetter("visualizavel")
    public void setViewable(boolean viewable) {
        this.mViewable = viewable;
    }
	
	@JsonSetter("visivel")
	public void setVisible(boolean visible) {
		this.mVisible = visible;
	}
    
	/**
	 * Accepts null. The next getWidth call turns it into 0.0 and stores that.
	 */
	@JsonSetter("largura")
    public void setWidth(Double width) {
		this.mWidth = width;
	}
	
}
