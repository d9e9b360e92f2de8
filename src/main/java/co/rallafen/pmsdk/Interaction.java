/*
 * Runs one live text chat over an ORTC realtime client. init builds a Transport that connects at
 * once with the session's app key and this interaction's auth token. Once connected it subscribes
 * to "li:<iid>", and when subscribed it tells the ChatNegotiation the interaction is ready.
 * Outgoing actions are JSON objects with an action "a" and payload "d", published on
 * "li:<iid>_<sid>". Incoming text goes through onPublicMessage, which dispatches by action and
 * keeps MessageSet, keyed by srcid, in step.
 */
package co.rallafen.pmsdk;

import android.annotation.SuppressLint;
import android.util.Log;

import co.rallafen.pm.textchat.OnAllMessages;
import co.rallafen.pm.textchat.PmChat;
import co.rallafen.pm.textchat.PmChatInvitation;
import co.rallafen.pm.textchat.PmChatMessage;

import ibt.ortc.api.Ortc;
import ibt.ortc.extensibility.OnConnected;
import ibt.ortc.extensibility.OnDisconnected;
import ibt.ortc.extensibility.OnException;
import ibt.ortc.extensibility.OnMessage;
import ibt.ortc.extensibility.OnReconnected;
import ibt.ortc.extensibility.OnReconnecting;
import ibt.ortc.extensibility.OnSubscribed;
import ibt.ortc.extensibility.OnUnsubscribed;
import ibt.ortc.extensibility.OrtcClient;
import ibt.ortc.extensibility.OrtcFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class Interaction extends PmChat {
	
	// Attributes
	private String iid;
	private String authToken;
	private String extid;
	private ChatNegotiation negotiator;
	private PmChatInvitation invitation;
	/**
	 * Last typing state published, so typingStarted and typingStopped publish only on a change.
	 */
	private boolean isTyping;
	private MessageSet messageSet;
	/**
	 * srcids of messages posted from this client, appended as each is sent.
	 */
	private List<String> ownMessagesSrcids;
	private Transport transport;
	/**
	 * Callback for the getAllMessages reply; each new request replaces it.
	 */
	private OnAllMessages onAllMessages;
	
	
	// PmChat protocol
	@Override
	public String getExtid() {
		return this.extid;
	}
	
	@Override
	public PmChatMessage sendMessage(String message) {
		// A random UUID becomes the srcid that keys the message in MessageSet and matches later
		// receipts and echoes to it.
		return this.sendMessage(message, UUID.randomUUID().toString());
	}
	
	@Override
	public void endInteraction() {
		// Ending goes through OrtcManager's "vopend" command rather than this interaction's
		// channel.
		@SuppressWarnings("unchecked")
		JSONObject obj = new JSONObject();
		obj.put("opid", 2);
		OrtcManager.getInstance().sendFromClient("vopend", obj);
	}
	
	@Override
	public void typingStarted()
	{
		// Repeated calls while already typing publish nothing; only the false-to-true change sends
		// one message.
		if (!this.isTyping) {
			this.isTyping = true;
			this.sendTypingState();
		}
	}
	
	@Override
	public void typingStopped()
	{
		if (this.isTyping) {
			this.isTyping = false;
			this.sendTypingState();
		}
	}
	
	@Override
	public String getIid() {
		return iid;
	}
	
	
	// Utils
	
	private void sendTypingState()
	{
		@SuppressWarnings("unchecked")
		JSONObject obj = new JSONObject();
		obj.put("a", "typing");
		JSONObject d = new JSONObject();
		// The session sid identifies this user, so receivers can skip typing events carrying their
		// own sid.
		d.put("user", OrtcManager.sessionData.sid);
		d.put("typing", this.isTyping);
		obj.put("d", d);
		this.transport.sendMessage(obj.toJSONString());
	}
	
	/**
	 * Clears typing first, which publishes typing=false if it was set, before posting the message
	 * itself.
	 */
	private ChatMessage sendMessage(String message, String srcid) {
		this.typingStopped();
		this.ownMessagesSrcids.add(srcid);
		
		@SuppressWarnings("unchecked")
		JSONObject obj = new JSONObject();
		obj.put("a", "postMessage");
		JSONObject d = new JSONObject();
		d.put("srcid", srcid);
		d.put("user", OrtcManager.sessionData.sid);
		d.put("content", message);
		obj.put("d", d);
		
		ChatMessage cm = new ChatMessage(this, srcid, message);
		
		// Stored before publishing, so a postMessage coming back with this srcid finds it and goes
		// to updateMessage instead of onChatMessage.
		this.messageSet.add(cm);
		
		this.transport.sendMessage(obj.toJSONString());
		
		return cm;
	}
	
	protected void onPublicMessage(String message) {
	
		// Each payload must be a JSON object with a string "a"; if "a" is absent, the equals calls
		// below throw NullPointerException.
		JSONObject cmd = (JSONObject)JSONValue.parse(message);
		
		String action = (String) cmd.get("a");
		JSONObject d = (JSONObject)cmd.get("d");
		
		if (action.equals("handshake"))
		{
			this.extid =(String) d.get("extid");
			
			JSONObject rinfo = (JSONObject)cmd.get("rinfo");
			// Details from an accepted invitation win; the handshake's "rinfo" ("ph" photo, "usr"
			// name) is used only when this interaction was built from an iid and token alone.
			if (this.invitation != null) {
				photoUrl = invitation.getPhotoUrl();
				usrName = invitation.getUserName();
			}
			else if (rinfo != null) {
				this.photoUrl = (String) rinfo.get("ph");
				this.usrName = (String) rinfo.get("usr");
			}
			
			OrtcManager.getInstance().sendFromClient("ivstatus", new JSONObject());
			
			this.negotiator.interactionEstablished(this);
		}
		else if (action.equals("transferhandshake"))
		{
			OrtcManager.getInstance().sendFromClient("ivstatus", new JSONObject());
		}
		else if (action.equals("typing"))
		{
			String user = (String)d.get("user");
			// Events carrying this session's sid are skipped, so only the other party's typing
			// reaches onStartTyping or onStopTyping.
			if (!user.equals(OrtcManager.sessionData.sid))
			{
				boolean typing = (boolean) d.get("typing");
				
				if (typing) {
					if (this.onStartTyping!=null)
						this.onStartTyping.run();
				}
				else if (this.onStopTyping!=null)
					this.onStopTyping.run();
			}
		}
		else if (action.equals("postMessage"))
		{
			String srcid = (String) d.get("srcid");
			// An unknown srcid is a message from the other side. It is acknowledged as received
			// but unread, and built and stored only when onChatMessage is set. A known srcid is
			// treated as a status update for a stored message.
			if (!this.messageSet.contains(srcid))
			{
				this.sendAcknowledge(srcid, false);
				
				if (this.onChatMessage != null)
				{
					PmChatMessage m = this.messageSet.messageFromJson(d);
					
					this.onChatMessage.run(m);
				}
			}
			else
			{
				this.messageSet.updateMessage(d);
			}
		}
		else if (action.equals("updateMessage"))
		{
			this.messageSet.updateMessage(d);
		}
		else if (action.equals("getAllMessages"))
		{
			if (this.onAllMessages != null)
			{
				// Messages are built in the reply's array order, and each is also stored,
				// replacing any entry with the same srcid.
				JSONArray array = (JSONArray)d.get("messages");
				int len = array.size();
				PmChatMessage[] ret = new PmChatMessage[len];
				for (int i = 0; i < len; i++)
				{
					JSONObject m = (JSONObject)array.get(i);
					ret[i] = this.messageSet.messageFromJson(m);
				}
				this.onAllMessages.run(ret);
			}
		}
	}
	
	/**
	 * "received" is always sent as true and confirmed becomes "read"; the call in onPublicMessage
	 * passes false.
	 */
	protected void sendAcknowledge(String srcid, boolean confirmed)
	{
		@SuppressWarnings("unchecked")
		JSONObject obj = new JSONObject();
		obj.put("a", "updateMessage");
		JSONObject d = new JSONObject();
		d.put("srcid", srcid);
		d.put("user", OrtcManager.sessionData.sid);
		d.put("received", true);
		d.put("read", confirmed);
		obj.put("d", d);
		this.transport.sendMessage(obj.toJSONString());
		
	}
	
	@Override
	public void getAllMessages(OnAllMessages onAllMessages) {
		// Only the latest callback is kept; the reply is dropped if none is set when it arrives.
		this.onAllMessages = onAllMessages;
		
		@SuppressWarnings("unchecked")
		JSONObject obj = new JSONObject();
		obj.put("a", "getAllMessages");
		JSONObject d = new JSONObject();
		d.put("user", OrtcManager.sessionData.sid);
		d.put("iid", iid);
		obj.put("d", d);
		this.transport.sendMessage(obj.toJSONString());
	}
	
	// Constructors
	
	protected Interaction(ChatNegotiation negotiator, Invitation invitation)
	{
		// The invitation supplies iid and token now, and at handshake the photo and name shown for
		// the other party.
		this.iid = invitation.iid;
		this.authToken = invitation.authToken;
		this.negotiator = negotiator;
		this.invitation = invitation;
		this.init();
	}
	
	protected Interaction(ChatNegotiation negotiator, String iid, String authToken)
	{
		this.iid = iid;
		this.authToken = authToken;
		this.negotiator = negotiator;
		this.invitation = null;
		this.init();
	}
	
	/**
	 * Runs last in both constructors because Transport's constructor connects immediately and
	 * reads iid and authToken.
	 */
	private void init()
	{
		this.transport = new Transport(this);
		this.messageSet = new MessageSet(this);
		this.ownMessagesSrcids = new ArrayList<String>();
		this.isTyping = false;
		this.onAllMessages = null;
	}
	
	
	// Actions
	
	public void terminate(String reason)
	{
		// client is null when Transport setup failed, so disconnect is skipped then. onEnd gets
		// true only for the exact reason "Transfered"; a null reason throws.
		if (this.transport.client != null)
			this.transport.client.disconnect();
		
		PowerMarketingMobile.getInstance().isRequesting = false;
		
		if (this.onEnd != null)
			this.onEnd.run(reason.equals("Transfered"));
	}
	
	
	// Messages
	
	class MessageSet
	{
		private Interaction interaction;
		/**
		 * One entry per srcid; a later put with the same srcid replaces the earlier message.
		 */
		private HashMap<String, ChatMessage> messages;
		
		protected MessageSet(Interaction owner) 
		{
			this.interaction = owner;
			this.messages = new HashMap<String, ChatMessage>();
		}
		
		public void add(ChatMessage cm)
		{
			this.messages.put(cm.srcid, cm);
		}
		
		public void updateMessage(JSONObject d)
		{
			String srcid = (String) d.get("srcid");
			ChatMessage cm = this.messages.get(srcid);
			// Updates for srcids not in the map are ignored.
			if (cm != null)
				cm.update(d);
		}
		
		public boolean contains(String srcid)
		{
			return this.messages.containsKey(srcid);
		}
		
		public PmChatMessage messageFromJson(JSONObject d)
		{
			// Always builds a new ChatMessage, overwriting any stored one with the same srcid.
			ChatMessage cm = new ChatMessage(this.interaction, d);
			this.messages.put(cm.srcid, cm);
			
			return cm;
		}
	}
	
	
	
	// Socket connection
	
	class Transport
	{
		/**
		 * Stays null if loading the factory or creating the client throws, and sendMessage then
		 * drops everything.
		 */
		private OrtcClient client;
		private Interaction interaction;
		private SessionData sessionData;
		private PowerMarketingMobile pmMobile;
		
		protected Transport(Interaction owner) {
			this.client = null;
			this.pmMobile = PowerMarketingMobile.getInstance();
			this.interaction = owner;
			
			Ortc ortc = new Ortc();
			OrtcFactory factory;
			try {
				factory = ortc.loadOrtcFactory("IbtRealtimeSJ");
				
				this.client = factory.createClient();
				
				// Handlers are set before connect so no early event is missed. The chain is
				// onConnected, which subscribes, then onSubscribed, which notifies the negotiator.
				this.client.onConnected = new OnConnected() {
				       public void run(OrtcClient sender) {
				    	   if (pmMobile.isDebug())
				    		   Log.i("PM Transport", "Connected");
				    	   
				           onConnected(sender);
				       }
				   };
				
				this.client.onDisconnected = new OnDisconnected() {
				       public void run(OrtcClient sender) {
				    	   if (pmMobile.isDebug())
				    		   Log.i("PM Transport", "Disconnected");
				    	   
				      }
				   };
				   
				this.client.onSubscribed = new OnSubscribed() {
					public void run(OrtcClient sender, String channel) {
						if (pmMobile.isDebug())
				    		Log.i("PM Transport", "Subscribed to " + channel);
						
						onSubscribed(sender, channel);
					}
				};
				
				this.client.onUnsubscribed = new OnUnsubscribed() {
					public void run(OrtcClient sender, String channel) {
						if (pmMobile.isDebug())
				    		Log.i("PM Transport", "Unsubscribed from " + channel);
					}
				};
				
				this.client.onException = new OnException() {
					public void run(OrtcClient sender, Exception exc) {
				    	Log.e("PM Transport Exception", exc.toString());
					}		
				};
				
				this.client.onReconnected = new OnReconnected() {
					public void run(OrtcClient sender) {
						if (pmMobile.isDebug())
				    		Log.i("PM Transport", "Reconnected");
					}
				};
				
				this.client.onReconnecting = new OnReconnecting() {
					public void run(OrtcClient sender) {
						if (pmMobile.isDebug())
				    		Log.i("PM Transport", "Reconnecting");
					}
				};
				
				this.client.setHeartbeatActive(true);
				this.sessionData = OrtcManager.sessionData;
			
				// The session flag decides whether ortcUrl is a cluster balancer address or a
				// direct server address.
				if (this.sessionData.ortcIsCluster)
					this.client.setClusterUrl(sessionData.ortcUrl);
				else
					this.client.setUrl(sessionData.ortcUrl);
				
				// Metadata must be set before connect for it to travel with the connection.
				this.client.setConnectionMetadata(this.getMetadata());
				this.client.connect(this.sessionData.appKey, authToken);
				
				if (this.pmMobile.debug)
		    		Log.i("PM Transport", "Connecting to: " + sessionData.ortcUrl);
			}
			catch (Exception e)
			{
				// Any setup failure is only logged, leaving the Transport without a connection.
				Log.e("PM Transport", e.toString());
			}
		}
		
		@SuppressLint("UseValueOf")
		private String getMetadata()
		{
			@SuppressWarnings("unchecked")
			JSONObject obj = new JSONObject();
			obj.put("type", new Integer(3));
			obj.put("sid", this.sessionData.sid);
			obj.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());
			obj.put("iid", iid);
			return obj.toJSONString();
		}
		
		protected void onConnected(OrtcClient sender)
		{
			// Incoming traffic is read from "li:<iid>", while sendMessage publishes to
			// "li:<iid>_<sid>".
			sender.subscribe("li:" + iid, true, new OnMessage() {
				public void run(OrtcClient sender, String channel, String message) {
					onPublicMessage(message);
				}
			});
		}
		
		protected void onSubscribed(OrtcClient sender, String channel)
		{
			negotiator.interactionIsReady(this.interaction);
		}
		
		protected void sendMessage(String message)
		{
			// Without a client the message is silently dropped.
			if (this.client != null)
				this.client.send("li:" + iid + "_" + this.sessionData.sid, message);
		}
	}
}
