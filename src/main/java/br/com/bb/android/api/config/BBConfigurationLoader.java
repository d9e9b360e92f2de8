/*
 * Reads the bb_configuration XML resource in one pull-parser pass and hands every event to six
 * section handlers, which push values into static builders for protocols, typefaces, layout,
 * validator error display, security and application parameters. Five of those handlers keep a
 * boolean field that turns on at their section's start tag and off at its end tag, so an element
 * is only acted on inside its own section. After the pass a JSON layout raw resource is parsed,
 * and then the five builders are built. The loader is a singleton whose flags live between calls,
 * and loadConfigs does nothing once BBInitializer reports initialized.
 */
package br.com.bb.android.api.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import br.com.bb.android.api.R;
import br.com.bb.android.api.parser.layout.BBLayout;
import br.com.bb.android.api.security.SecurityConstraint;
import br.com.bb.android.api.utils.ScreenType;

import logging.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A classe <code>BBConfigurationLoader</code> é a classe responsável pela leitura do arquivo que fornecerá ao seu
 * aplicativo as configurações para o funcionamento correto do mesmo.
 */
public class BBConfigurationLoader {

    /**
     * Prefixed to the method name in every error log written by the handlers.
     */
    private static final String TAG = "BBConfigurationLoader";

    /**
     * Single shared instance; the parse-state flags below are instance fields, so they belong to
     * this one object.
     */
    private static final BBConfigurationLoader SINGLETON = new BBConfigurationLoader();

    private static final String RES_BB_XML_CONFIGURATION = "res/xml/bb_configuration.xml";
    /**
     * Looked up by name at runtime through getIdentifier in withBBLayoutConfigFile, with raw also
     * passed as the default type.
     */
    private static final String RES_BB_LAYOUT_CONFIG = "raw/bb_layout_config";

    /**
     * True between the start and end tags of the protocols element; protocol, pattern and class
     * elements are only handled while it is set.
     */
    private boolean mWorkingOnProtocolsConfig = false;

    /**
     * True inside a factory element within protocols; while set, each event goes to
     * withFactoryConfig instead of the per-protocol branch.
     */
    private boolean mWorkingOnProtocolFactoryConfig = false;

    /**
     * True between the typefaces start and end tags; typeface elements outside them are ignored.
     */
    private boolean mWorkingOnTypefacesConfig = false;

    /**
     * True between the renderer start and end tags; gates every element that withLayoutConfig
     * handles.
     */
    private boolean mWorkingOnLayoutConfig = false;

    /**
     * True between the security start and end tags; constraint-chain and constraint elements are
     * only handled while it is set.
     */
    private boolean mWorkingOnSecurityConfig = false;

    /**
     * True inside a screen element; configScreen raises it only after opening a new dimensions
     * entry in the layout builder.
     */
    private boolean mWorkingOnConfigScreen = false;

    /**
     * True between the app-params start and end tags; param elements are only stored while it is
     * set.
     */
    private boolean mWorkingOnAppParamsConfig = false;


    private BBConfigurationLoader() {
    }

    public static BBConfigurationLoader getInstance() {
        return SINGLETON;
    }

    /**
     * Handles one parser event for the protocols section. A protocol start tag begins a protocol
     * in ProtocolsConfig.BUILDER and its end tag ends it; pattern, action-callback-resolver and
     * factory-class read the element's text and are only applied while a protocol is started, with
     * the two class names loaded through Class.forName. Any parse or class-loading failure is
     * logged and only the current event is lost, so the pass goes on with the next event.
     */
    private void withProtocolsConfig(XmlResourceParser xmlResourceParser, int parserState) {

        try {
            String xmlElementName = xmlResourceParser.getName();

            // getName is null for events such as document start and text, so those events carry no
            // element to act on.
            if (xmlElementName == null) {
                return;
            }

            // The flag is updated before anything else, so the protocols start tag itself only
            // opens the section and is not treated as content.
            this.mWorkingOnProtocolsConfig = configProtocols(parserState, xmlElementName, this.mWorkingOnProtocolsConfig);

            if (this.mWorkingOnProtocolsConfig) {
                // Checked only inside protocols, so a factory element elsewhere in the document
                // never switches factory mode on.
                this.mWorkingOnProtocolFactoryConfig = isConfigFactory(parserState, xmlElementName, this.mWorkingOnProtocolFactoryConfig);

                // While inside a factory element the per-protocol branch below is skipped
                // entirely, so only withFactoryConfig sees the event.
                if (this.mWorkingOnProtocolFactoryConfig) {
                    withFactoryConfig(xmlResourceParser, parserState, xmlElementName);
                } else {

                    if (parserState == XmlPullParser.START_TAG) {

                        if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_PROTOCOL.toString())) {
                            ProtocolsConfig.BUILDER.startProtocol();
                        } else if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_PATTERN.toString())) {
                            if (ProtocolsConfig.BUILDER.isProtocolStarted()) {
                                // getText moves the parser onto the text after this start tag, so
                                // the pattern is that text and the main loop's next call continues
                                // from there.
                                String pattern = getText(xmlResourceParser);
                                ProtocolsConfig.BUILDER.withCurrentProtocolPattern(pattern);
                            }
                        } else if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_ACTION_CALLBACK_RESOLVER.toString())) {
                            if (ProtocolsConfig.BUILDER.isProtocolStarted()) {
                                String actionCallbackResolverClassName = getText(xmlResourceParser);
                                // An unknown class name throws ClassNotFoundException here, so the
                                // builder call below is skipped and the catch at the end logs the
                                // message.
                                Class<?> actionCallbackResolverClass = Class.forName(actionCallbackResolverClassName);
                                // The raw Class cast lets the loaded class reach the builder's
                                // typed parameter without a compile-time type check.
                                ProtocolsConfig.BUILDER.withCurrentProtocolActionCallbackResolver((Class) actionCallbackResolverClass);
                            }
                        } else if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_FACTORY_CLASS.toString())) {
                            if (ProtocolsConfig.BUILDER.isProtocolStarted()) {
                                String factoryClassName = getText(xmlResourceParser);
                                Class<?> factoryClass = Class.forName(factoryClassName);
                                ProtocolsConfig.BUILDER.withCurrentProtocolFactoryClass((Class) factoryClass);
                            }
                        }
                    } else if (parserState == XmlPullParser.END_TAG) {
                        if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_PROTOCOL.toString())) {
                            ProtocolsConfig.BUILDER.endProtocol();
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException | ClassNotFoundException e) {
            Logger.error(TAG + ".withProtocolsConfig", "" + e.getMessage());
        }
    }

    /**
     * Adds the text of each typeface element met between the typefaces start and end tags to
     * TypefacesConfig.BUILDER; a read failure is logged and only skips that event.
     */
    private void withTypefacesConfig(XmlResourceParser xmlResourceParser, int parserState) {

        try {
            String xmlElementName = xmlResourceParser.getName();

            if (xmlElementName == null) {
                return;
            }

            this.mWorkingOnTypefacesConfig = configTypefaces(parserState, xmlElementName, this.mWorkingOnTypefacesConfig);

            if (this.mWorkingOnTypefacesConfig) {
                if (parserState == XmlPullParser.START_TAG) {
                    if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_TYPEFACE.toString())) {
                        String typefaceValue = getText(xmlResourceParser);
                        TypefacesConfig.BUILDER.addTypefaceName(typefaceValue);
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Logger.error(TAG + ".withTypefacesConfig", "" + e.getMessage());
        }
    }

    /**
     * Handles the renderer section. The renderer flag and the screen flag are both updated on
     * every named event, and configScreen opens or closes a dimensions entry on screen tags even
     * outside a renderer. Inside a renderer, renderer-area-name sets the area name from its text;
     * inside a screen, landscape and portrait start tags copy their width and height attributes
     * through convertToFloat, and other attributes are ignored.
     */
    private void withLayoutConfig(XmlResourceParser xmlResourceParser, int parserState) {

        try {
            String xmlElementName = xmlResourceParser.getName();

            if (xmlElementName == null) {
                return;
            }

            this.mWorkingOnLayoutConfig = configLayout(parserState, xmlElementName, this.mWorkingOnLayoutConfig);

            this.mWorkingOnConfigScreen = configScreen(parserState, xmlElementName, this.mWorkingOnConfigScreen, xmlResourceParser);

            // renderer-area-name is tested first, so it is read even inside a screen element;
            // landscape and portrait are only looked at while a screen is open.
            if (this.mWorkingOnLayoutConfig && parserState == XmlPullParser.START_TAG) {
                if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_RENDERER_AREA_NAME.toString())) {
                    String rendererAreaName = getText(xmlResourceParser);
                    LayoutConfig.BUILDER.withRendererAreaName(rendererAreaName);
                } else if (this.mWorkingOnConfigScreen) {
                    if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_LANDSCAPE.toString())) {
                        for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
                            String attributeName = xmlResourceParser.getAttributeName(i);
                            if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_WIDTH.toString())) {
                                LayoutConfig.BUILDER.withScreenConfig().getCurrentDimensions().withLandscape().setWidth(convertToFloat(xmlResourceParser, i));
                            } else if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_HEIGHT.toString())) {
                                LayoutConfig.BUILDER.withScreenConfig().getCurrentDimensions().withLandscape().setHeight(convertToFloat(xmlResourceParser, i));
                            }
                        }
                    } else if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_PORTRAIT.toString())) {
                        for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
                            String attributeName = xmlResourceParser.getAttributeName(i);
                            if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_WIDTH.toString())) {
                                LayoutConfig.BUILDER.withScreenConfig().getCurrentDimensions().withPortrait().setWidth(convertToFloat(xmlResourceParser, i));
                            } else if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_HEIGHT.toString())) {
                                LayoutConfig.BUILDER.withScreenConfig().getCurrentDimensions().withPortrait().setHeight(convertToFloat(xmlResourceParser, i));
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Logger.error(TAG + ".withLayoutConfig", "" + e.getMessage());
        }
    }

    /**
     * Strips every percent sign before parsing, so "50%" gives 50.0 and "12.5" gives 12.5; any
     * exception, such as a NumberFormatException for "auto", gives -1 instead.
     */
    private float convertToFloat(XmlResourceParser xmlResourceParser, int i) {
        try {
            return Float.valueOf(xmlResourceParser.getAttributeValue(i).replace("%", ""));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Unlike the section handlers it keeps no flag: a validator-error-displayer-behavior-class
     * start tag anywhere in the document loads the class named by its text and passes it to
     * ValidatorErrorDisplayerBehaviorConfig.BUILDER, and a failure is logged.
     */
    private void withValidatorErrorDisplayerBehaviorConfig(Context context, XmlResourceParser xmlResourceParser, int parserState) {
        try {
            String xmlElementName = xmlResourceParser.getName();

            if (xmlElementName == null) {
                return;
            }

            if (parserState == XmlPullParser.START_TAG) {
                if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_VALIDATOR_ERROR_DISPLAYER_BEHAVIOR_CLASS.toString())) {
                    String validatorErrorDisplayerBehaviorClassName = getText(xmlResourceParser);
                    Class<?> validatorErrorDisplayerBehaviorClass = Class.forName(validatorErrorDisplayerBehaviorClassName);
                    ValidatorErrorDisplayerBehaviorConfig.BUILDER.withValidatorErrorDisplayerBehaviorClass((Class) validatorErrorDisplayerBehaviorClass);
                }
            }
        } catch (XmlPullParserException | IOException | ClassNotFoundException e) {
            Logger.error(TAG + ".withTypefacesConfig", "" + e.getMessage());
        }
    }

    /**
     * Moves the parser one event forward and returns that event's text, so it expects a start tag
     * whose content is plain text; the caller's loop then resumes from the new position, and later
     * handlers in the same iteration see the moved parser.
     */
    private static String getText(XmlResourceParser xmlResourceParser) throws IOException, XmlPullParserException {
        xmlResourceParser.next();
        return xmlResourceParser.getText();
    }

    /**
     * Returns the new flag: true from a renderer start tag, false from a renderer end tag, and the
     * incoming value for every other event, so the flag spans the whole renderer element.
     */
    private static boolean configLayout(int parserState, String xmlElementName, boolean workingOnLayoutConfig) {
        if (parserState == XmlPullParser.START_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_RENDERER.toString())) {
                workingOnLayoutConfig = true;
            }
        } else if (parserState == XmlPullParser.END_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_RENDERER.toString())) {
                workingOnLayoutConfig = false;
            }
        }
        return workingOnLayoutConfig;
    }

    /**
     * Reads the type and apply-to attributes of a screen start tag; an absent attribute stays null
     * and is passed on as null. For example apply-to="MAIOR_IGUAL" becomes
     * ApplyToScreen.MAIOR_IGUAL, while "maior_igual" gives null because ApplyToScreen.get matches
     * case-sensitively.
     */
    private static void configNewDimensions(XmlResourceParser xmlResourceParser) {
        ScreenType screenType = null;
        ApplyToScreen applyTo = null;

        for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_TYPE.toString())) {
                screenType = ScreenType.get(xmlResourceParser.getAttributeValue(i));
            } else if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_APPLY_TO.toString())) {
                applyTo = ApplyToScreen.get(xmlResourceParser.getAttributeValue(i));
            }
        }

        LayoutConfig.BUILDER.withScreenConfig().configNewDimensions(screenType, applyTo);
    }

    /**
     * Same toggle as configLayout, but it also drives the builder: a screen start tag opens new
     * dimensions from the tag's attributes before raising the flag, and the matching end tag calls
     * endNewDimensions before lowering it, so landscape and portrait tags in between go through
     * getCurrentDimensions.
     */
    private static boolean configScreen(int parserState, String xmlElementName, boolean workingOnConfigScreen, XmlResourceParser xmlResourceParser) {
        if (parserState == XmlPullParser.START_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_SCREEN.toString())) {
                configNewDimensions(xmlResourceParser);
                workingOnConfigScreen = true;
            }
        } else if (parserState == XmlPullParser.END_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_SCREEN.toString())) {
                LayoutConfig.BUILDER.withScreenConfig().endNewDimensions();
                workingOnConfigScreen = false;
            }
        }
        return workingOnConfigScreen;
    }

    /**
     * Same start and end toggle as configLayout, keyed on the protocols element.
     */
    private static boolean configProtocols(int parserState, String xmlElementName, boolean workingOnProtocolsConfig) {
        if (parserState == XmlPullParser.START_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_PROTOCOLS.toString())) {
                workingOnProtocolsConfig = true;
            }
        } else if (parserState == XmlPullParser.END_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_PROTOCOLS.toString())) {
                workingOnProtocolsConfig = false;
            }
        }
        return workingOnProtocolsConfig;
    }

    /**
     * Same start and end toggle as configLayout, keyed on the typefaces element.
     */
    private static boolean configTypefaces(int parserState, String xmlElementName, boolean workingOnTypefacesConfig) {
        if (parserState == XmlPullParser.START_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_TYPEFACES.toString())) {
                workingOnTypefacesConfig = true;
            }
        } else if (parserState == XmlPullParser.END_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_TYPEFACES.toString())) {
                workingOnTypefacesConfig = false;
            }
        }
        return workingOnTypefacesConfig;
    }

    /**
     * Same start and end toggle as configLayout, keyed on the security element.
     */
    private static boolean configSecurityConfig(int parserState, String xmlElementName, boolean workingOnSecurityConfig) {
        if (parserState == XmlPullParser.START_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_SECURITY.toString())) {
                workingOnSecurityConfig = true;
            }
        } else if (parserState == XmlPullParser.END_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_SECURITY.toString())) {
                workingOnSecurityConfig = false;
            }
        }
        return workingOnSecurityConfig;
    }

    /**
     * Same start and end toggle as configLayout, keyed on the app-params element.
     */
    private static boolean configAppParamsConfig(int parserState, String xmlElementName, boolean workingOnAppParamsConfig) {

        if (parserState == XmlPullParser.START_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_APP_PARAMS.toString())) {
                workingOnAppParamsConfig = true;
            }
        } else if (parserState == XmlPullParser.END_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_APP_PARAMS.toString())) {
                workingOnAppParamsConfig = false;
            }
        }

        return workingOnAppParamsConfig;
    }

    /**
     * Inside a factory element, version-manager and factory-class start tags load the class named
     * by their text, only while a protocol is started; version-manager goes to
     * withVersionManagerType and factory-class to the current protocol's factory class. Exceptions
     * are left to withProtocolsConfig, which logs them.
     */
    private void withFactoryConfig(XmlResourceParser xmlResourceParser, int parserState, String xmlElementName) throws IOException, ClassNotFoundException, XmlPullParserException {

        if (parserState == XmlPullParser.START_TAG) {

            String className;
            Class<?> factoryClass;

            if (ProtocolsConfig.BUILDER.isProtocolStarted()) {
                if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_VERSION_MANAGER.toString())) {
                    className = getText(xmlResourceParser);
                    factoryClass = Class.forName(className);
                    ProtocolsConfig.BUILDER.withVersionManagerType((Class) factoryClass);
                } else if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_FACTORY_CLASS.toString())) {
                    className = getText(xmlResourceParser);
                    factoryClass = Class.forName(className);
                    ProtocolsConfig.BUILDER.withCurrentProtocolFactoryClass((Class) factoryClass);
                }
            }
        }
    }

    /**
     * Returns a boxed Boolean that is unboxed into the field; it is never null because it returns
     * the primitive argument or a literal.
     */
    private Boolean isConfigFactory(int parserState, String xmlElementName, boolean workingOnProtocolFactoryConfig) {
        if (parserState == XmlPullParser.START_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_FACTORY.toString())) {
                workingOnProtocolFactoryConfig = true;
            }
        } else if (parserState == XmlPullParser.END_TAG) {
            if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_FACTORY.toString())) {
                workingOnProtocolFactoryConfig = false;
            }
        }
        return workingOnProtocolFactoryConfig;
    }

    /**
     * Within security, a constraint-chain start tag starts a chain in SecurityConfig.BUILDER and
     * its end tag ends it; each constraint element met while a chain is started names a class that
     * is instantiated and added to the chain. Reading, loading and instantiation failures are
     * logged and skip only that event.
     */
    private void withSecurityConfig(XmlResourceParser xmlResourceParser, int parserState) {

        try {
            String xmlElementName = xmlResourceParser.getName();

            if (xmlElementName == null) {
                return;
            }

            this.mWorkingOnSecurityConfig = configSecurityConfig(parserState, xmlElementName, this.mWorkingOnSecurityConfig);

            if (this.mWorkingOnSecurityConfig) {
                if (parserState == XmlPullParser.START_TAG) {

                    if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_CONSTRAINT_CHAIN.toString())) {
                        SecurityConfig.BUILDER.startConstraintChain();
                    } else if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_CONSTRAINT.toString())) {
                        if (SecurityConfig.BUILDER.isConstraintChainStarted()) {
                            String className = getText(xmlResourceParser);
                            Class<?> securityClass = Class.forName(className);
                            // newInstance needs an accessible no-argument constructor, otherwise
                            // InstantiationException or IllegalAccessException is raised and
                            // logged below; the cast requires the class to implement
                            // SecurityConstraint.
                            SecurityConfig.BUILDER.addSecurityConstraint((SecurityConstraint) securityClass.newInstance());
                        }
                    }
                } else if (parserState == XmlPullParser.END_TAG) {
                    if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_CONSTRAINT_CHAIN.toString())) {
                        SecurityConfig.BUILDER.endConstraintChain();
                    }
                }
            }
        } catch (XmlPullParserException | IOException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            Logger.error(TAG + ".withSecurityConfig", "" + e.getMessage());
        }
    }

    /**
     * For each param start tag inside app-params, scans its attributes for name and value and
     * stores the pair in AppParamsConfig. An absent attribute stays null and is stored as null,
     * and a later param with the same name replaces the earlier value, since HashMap.put keeps the
     * last one.
     */
    private void withAppParamsConfig(XmlResourceParser xmlResourceParser, int parserState) {

        String xmlElementName = xmlResourceParser.getName();

        if (xmlElementName == null) {
            return;
        }

        this.mWorkingOnAppParamsConfig = configAppParamsConfig(parserState, xmlElementName, this.mWorkingOnAppParamsConfig);

        if (this.mWorkingOnAppParamsConfig) {
            if (parserState == XmlPullParser.START_TAG) {
                if (xmlElementName.equals(BBDefaultXmlElements.ELEMENT_PARAM.toString())) {

                    String paramName = null;
                    String paramValue = null;

                    for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
                        String attributeName = xmlResourceParser.getAttributeName(i);

                        if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_NAME.toString())) {
                            paramName = xmlResourceParser.getAttributeValue(i);
                        } else if (attributeName.equals(BBDefaultXmlAttributes.ATTRIBUTE_VALUE.toString())) {
                            paramValue = xmlResourceParser.getAttributeValue(i);
                        }
                    }

                    // addParam is package-private, so only code in this package can fill the
                    // parameters.
                    AppParamsConfig.getInstance().addParam(paramName, paramValue);
                }
            }
        }
    }

    /**
     * Finds the layout raw resource by name, parses its JSON with BBLayoutParser and gives the
     * result to LayoutConfig.BUILDER. getIdentifier returns 0 when no such resource exists, and
     * openRawResource then throws Resources.NotFoundException.
     */
    private void withBBLayoutConfigFile(Context context) throws IOException {
        int rawFileId = context.getResources().getIdentifier(RES_BB_LAYOUT_CONFIG, "raw", context.getPackageName());
        InputStream inputStream = context.getResources().openRawResource(rawFileId);
        BBLayoutParser bbLayoutParser = new BBLayoutParser();
        BBLayout bbLayout = bbLayoutParser.parse(inputStream);
        LayoutConfig.BUILDER.withBBLayout(bbLayout);
        inputStream.close();
    }

    /**
     * Run from the finally block of loadConfigs; any exception while closing is logged at info
     * level and swallowed, so it cannot replace an exception already leaving loadConfigs.
     */
    private void closeXmlConfigsStream(XmlResourceParser xmlResourceParser) {
        try {
            xmlResourceParser.close();
        } catch (Exception ex) {
            Logger.infoWithThrowable(BBConfigurationLoader.class.getSimpleName(), "", ex);
        }
    }

    /**
     * Loads only while BBInitializer reports not initialized; BBInitializer sets that state after
     * this returns, so every later call, through it or direct, does nothing.
     */
    public void loadConfigs(Context context) {

        XmlResourceParser xmlResourceParser = null;

        try {
            if (!BBInitializer.getInstance().isInitialized()) {
                xmlResourceParser = context.getResources().getXml(R.xml.bb_configuration);
                // Starts the protocols builder before the first event reaches withProtocolsConfig.
                ProtocolsConfig.BUILDER.start();

                // Starts at -1, which matches no event type, so the first iteration sees the
                // parser at document start, where getName is null and every handler returns early;
                // after that next advances until END_DOCUMENT.
                for (int parserState = -1; parserState != XmlPullParser.END_DOCUMENT; parserState = xmlResourceParser.next()) {
                    // All six handlers see each event in this fixed order; when one calls getText
                    // the parser moves onto the text event, so the handlers after it get a null
                    // name and ignore that iteration.
                    withProtocolsConfig(xmlResourceParser, parserState);
                    withTypefacesConfig(xmlResourceParser, parserState);
                    withLayoutConfig(xmlResourceParser, parserState);
                    withValidatorErrorDisplayerBehaviorConfig(context, xmlResourceParser, parserState);
                    withSecurityConfig(xmlResourceParser, parserState);
                    withAppParamsConfig(xmlResourceParser, parserState);

                }

                // Runs after the XML pass and before LayoutConfig.BUILDER.build, so the parsed
                // layout is already attached when the layout config is built.
                withBBLayoutConfigFile(context);
                ProtocolsConfig.BUILDER.build();
                TypefacesConfig.BUILDER.build(context);
                LayoutConfig.BUILDER.build();
                ValidatorErrorDisplayerBehaviorConfig.BUILDER.build();
                SecurityConfig.BUILDER.build();

            }
        } catch (XmlPullParserException | IOException e) {
            // A pull-parser error in the loop or an IOException from the layout file ends loading
            // here, so the builds after the failing step are skipped for this call.
            Logger.error(TAG + ".loadConfigs", "" + e.getMessage());
        } finally {
            closeXmlConfigsStream(xmlResourceParser);
        }

    }

}
