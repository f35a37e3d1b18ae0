/*
 * Lets the signed-in user edit their own name card and two client preferences. Name and phone are
 * kept as saved and current values. onStop compares them and sends any changes in one
 * UpdateNameCardParam. Its result (request id 9) or a name-card-changed broadcast reloads the
 * fields from PengYouQuanManager. Photo and cover changes run through onActivityResult: a chooser
 * result leads to camera capture, image picking or a random default cover, picked images are
 * imported and cropped, and the cropped temp image is uploaded as photo or cover according to
 * pickingPhoto.
 */
package com.melmelia.sgl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.PhoneNumber;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.ClientPreferences;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.UpdateNameCardParam;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.DetectSoftKeyBoardLinearLayout;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;
import com.melmelia.sgl.view.RootContainer;

import java.util.Random;

public class SettingActivity extends BaseRootActivity implements MessageHandler {
	/**
	 * Five built-in cover ids; a random one is sent when the cover chooser returns selection 2.
	 */
	public static final ImageId[] DEFAULT_COVER_IMAGES = new ImageId[] {
		NameCard.DEFAULT_COVER_IMAGE_ID_1,
		NameCard.DEFAULT_COVER_IMAGE_ID_2,
		NameCard.DEFAULT_COVER_IMAGE_ID_3,
		NameCard.DEFAULT_COVER_IMAGE_ID_4,
		NameCard.DEFAULT_COVER_IMAGE_ID_5
		};
	ToggleButton travelMessageToggle;
	ToggleButton wifiOnlyToggle;
    ProgressDialog sendingDialog;
    private ScrollView scrollView;
    private RemoteImageView photoView;
    private RemoteImageView coverView;
    private EditText nameEdit = null;
    private EditText phoneEdit = null;
    Toast toast; 

    /**
     * savedName and savedPhone hold the last values loaded from the name card or queued for
     * sending, and onStop compares the current values against them. Both phone values stay null
     * when the card has no phone number.
     */
    private String savedName = null;
    String currentName = null;
    
    private String savedPhone = null;
    String currentPhone = null;
    private NameCard nameCard = null;
    
    /**
     * Read when the crop result arrives: true uploads the image as the photo, false as the cover.
     */
    boolean pickingPhoto = false; // or cover
    CompoundButton.OnCheckedChangeListener travelMessageListener = new SettingTravelMessageCheckedListener(this);
    CompoundButton.OnCheckedChangeListener wifiOnlyListener = new SettingWifiOnlyCheckedListener(this);
    
    private void bindPhoto(NameCard nameCard) {
        // A null card draws nothing. The placeholder is set before loading, and with no photo id
        // the load call receives a null URL.
        if (nameCard != null) {
        	String photoId = null;
	        if (nameCard.getPhotoId() != null) {
	        	photoId = nameCard.getPhotoId().getId();
	        }

	        String photoUrl = null;
	        if (photoId != null) {
	        	photoUrl = RemoteImageView.buildRemoteUrl(ImageType.PHOTO_TB2, photoId);
	        }
            
            photoView.setPlaceholderResId(R.drawable.cover_avatar_default);
            photoView.loadImageSimple(photoUrl);
        }
    }

    // Both empty counts as the same; otherwise both must be non-empty and equal.
    private static boolean isSameText(String str1, String str2) {
    	// For example, (null, "") gives true, ("abc", null) gives false, and ("abc", "abc") gives
    	// true.
    	boolean empty1 = (str1 == null || str1.length() == 0);
    	boolean empty2 = (str2 == null || str2.length() == 0);
    	if (!empty1 || !empty2) {
    		if (!empty1 && !empty2) {
    			return str1.equals(str2);
    		} else {
    			return false;
    		}
    	} else {
    		return true;
    	}
    }
    
	private void bindCover(NameCard nameCard) {
		// Expects a non-null card, unlike bindPhoto. Ids with the ndnn_user_cover_ prefix map to a
		// bundled resource. Other ids load remotely as TB3 with a random bundled cover as
		// placeholder, and a card with no cover id shows a random bundled cover.
		ImageId coverImageId = nameCard.getCoverImageId();
		if (coverImageId != null) {
    		if (coverImageId.getId().startsWith("ndnn_user_cover_")) {
    			coverView.setImageResource(AppUtil.getDefaultCoverResId(coverImageId));
    		} else {				
                String coverUrl = RemoteImageView.buildRemoteUrl(ImageType.TB3, coverImageId.getId());

                coverView.setPlaceholderResId(AppUtil.getRandomCoverResId());
                coverView.loadImageSimple(coverUrl);
    		}
		} else {
	        coverView.setImageResource(AppUtil.getRandomCoverResId());
		}
	}
	
	@Override
	public final void handleMessage(int requestId, Message msg) {
		switch (requestId) {
        case 9:
        {
			// Success only adds a toast. The refresh below runs for every outcome, so a failed
			// update still resets the edited fields to what the manager's name card holds.
			if (msg.what == RequestMsg.MSG_WHAT_OK) {
				Toast.makeText(this, R.string.str_namecard_update_success, Toast.LENGTH_SHORT)
				.show();
			}
			
			UpdateNameCardParam param = (UpdateNameCardParam) ((RequestResult) (msg.obj)).mParam;
			// Only the fields the request carried are reloaded. A cleared phone is sent as "-",
			// which is non-null, so it also triggers the phone reload.
			if (param.name != null) {
				nameCard = PengYouQuanManager.getInstance().getMyNameCard();

			    savedName = nameCard.getName();
			    currentName = savedName;
			    nameEdit.setText(currentName);
			}
			
			if (param.phoneNumber != null) {
				nameCard = PengYouQuanManager.getInstance().getMyNameCard();

			    PhoneNumber phoneNumber = nameCard.getPhoneNumber();
			    if (phoneNumber != null) {
				    savedPhone = phoneNumber.getPhoneNumber();
				    currentPhone = savedPhone;
			    } else {
			    	savedPhone = null;
			    	currentPhone = null;
			    }
				
			    phoneEdit.setText(currentPhone);
			}
			break;
        }
        default: break;
		}
	}

    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // A changed name card resets both saved and current values and redraws both text fields
        // and both images.
        if (intent.getAction().equals("BROADCAST_MY_NAMECARD_CHANGED")) {
		    nameCard = PengYouQuanManager.getInstance().getMyNameCard();
		    
		    savedName = nameCard.getName();
		    currentName = savedName;
		    
		    PhoneNumber phoneNumber = nameCard.getPhoneNumber();
		    if (phoneNumber != null) {
			    savedPhone = phoneNumber.getPhoneNumber();
			    currentPhone = savedPhone;
		    } else {
		    	savedPhone = null;
		    	currentPhone = null;
		    }
		    
		    nameEdit.setText(currentName);
		    phoneEdit.setText(currentPhone);
		    
		    bindPhoto(nameCard);
        	
		    bindCover(nameCard);
        }
    }

    public final void scrollToTop() {
    	scrollView.smoothScrollTo(0, 0);
    }
    
    boolean keyboardShown = false;

    protected final boolean isKeyboardShown() {
    	return keyboardShown;
    }
    
    public final void clearNameAndPhoneFocus() {
    	nameEdit.clearFocus();
    	phoneEdit.clearFocus();
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK or 102 are ignored for every request code.
		if (!(resultCode == RESULT_OK || resultCode == 102)) {
			return;
		}

		switch (requestCode) {
		// Request 2 goes straight to cropping the temp image.
		case 2:
		{
			AppUtil.startCropImage(this);
			break;
		}
		case 5:
		{
			try {
                // Resizes the cropped temp image, then decodes it only to confirm it can be read.
                // If decoding yields null, including after out of memory, nothing is uploaded. The
                // upload's outcome is handled under request id 9 in handleMessage.
                AppUtil.resizeTmpImage(false, false);
                
				Bitmap bitmap = null;
				try {
			    	bitmap = BitmapFactory.decodeFile(AppUtil.getTmpImagePath());
		        } catch (OutOfMemoryError e) {
		        	YouquApplication.getInstance().releaseBitmaps();
		        }
				
                if (bitmap != null) {
                	UpdateNameCardParam param = (UpdateNameCardParam) RequestFactory.createRequestParam(UpdateNameCardParam.class);
                	if (pickingPhoto) {
                		param.mPhotoFileName = AppUtil.getTmpImagePath();
                	} else {
                		param.mCoverFileName = AppUtil.getTmpImagePath();
                	}
            		startRequest(param, true);
                }
			} catch (OutOfMemoryError e) {
	        	YouquApplication.getInstance().releaseBitmaps();
	        }
			break;
		}
		case 4:
		{
			// Unlike the outer check, this case requires RESULT_OK and a data intent carrying a
			// Uri. Cropping starts only if the import reports success.
			if (resultCode != RESULT_OK || data == null) {
				break;
			}
			Uri imageUri = data.getData();
			if (imageUri != null) {
                try {
                    if (AppUtil.importUriImage(getContentResolver(), imageUri)) {
    					AppUtil.startCropImage(this);
                    }
                } catch (OutOfMemoryError e) {
		        	YouquApplication.getInstance().releaseBitmaps();
		        }
			}
			break;
		}
		case 30:
		{
			// The selected index defaults to -1 when the extra is absent, which does nothing.
			// Request 30 offers camera (0) or picker (1).
			int selection = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
			if (selection == 0) {
				AppUtil.startCameraCapture(this, true);
			} else if (selection == 1) {
				AppUtil.startPickImage(this, true);
			}
			break;
		}
		case 31:
		{
			int selection = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
			if (selection == 0) {
				AppUtil.startCameraCapture(this, true);
			} else if (selection == 1) {
				AppUtil.startPickImage(this, true);
			} else if (selection == 2) {
        		// Request 31 adds selection 2, which sends a random default cover without any
        		// image; nextInt(5) yields an index from 0 to 4.
        		UpdateNameCardParam param = (UpdateNameCardParam) RequestFactory.createRequestParam(UpdateNameCardParam.class);
           		Random random = new Random(); 
        		param.coverImageId = DEFAULT_COVER_IMAGES[random.nextInt(DEFAULT_COVER_IMAGES.length)];
        		startRequest(param, true);
			}
			break;
		}
		case 14:
		{
			// Sign-out runs in SettingActionTask with the SIGN_OUT action.
			SettingActionTask task = new SettingActionTask(this);
			task.execute(SettingAction.SIGN_OUT);
			break;
		}
		default: break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// On redirect, the activity finishes before setCallback, so none of the setup below runs.
		if (needsSplashRedirect()) {
        	finish();
        	return;
        } else {
        	setCallback(this);
        }

        // A spinner dialog the user can't dismiss; it is only prepared here.
        sendingDialog = new ProgressDialog(this);
        sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		sendingDialog.setMessage(getString(R.string.common_msg_sending));
        sendingDialog.setIndeterminate(false);
        sendingDialog.setCancelable(false);

        RootContainer rootContainer = new RootContainer(this);
        setContentView(rootContainer);
        setupPages(3, rootContainer, R.layout.layout_new_setting);

        final DetectSoftKeyBoardLinearLayout mainView = (DetectSoftKeyBoardLinearLayout)findViewById(R.id.main_view);
        mainView.setKeyboardListener(new SettingKeyboardListener(this));
        
        scrollView = (ScrollView)findViewById(R.id.sv_main);

        final TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_setting);
        tv_title.setOnClickListener(new SettingActionClickListener(this));
        
        nameCard = PengYouQuanManager.getInstance().getMyNameCard();
        
        final TextView tvAccount = (TextView)findViewById(R.id.account);
        String email = nameCard.getEmail();
        PhoneNumber phoneNumber = nameCard.getPhoneNumber();
        
        // The account label prefers a non-empty email, then the phone number, then the getPyqId
        // value.
        if (email != null && email.length() > 0) {
        	tvAccount.setText(email);
        } else if (phoneNumber != null) {
        	tvAccount.setText(phoneNumber.getPhoneNumber());
        } else {
        	tvAccount.setText(nameCard.getPyqId());
        }

        savedName = nameCard.getName();
        currentName = savedName;
        
        if (phoneNumber != null) {
	        savedPhone = phoneNumber.getPhoneNumber();
	        currentPhone = savedPhone;
        }
        
        nameEdit = (EditText) findViewById(R.id.name);
        // Text is filled before the watcher is attached, so the watcher does not see the initial
        // fill.
        nameEdit.setText(currentName);
        nameEdit.addTextChangedListener(new SettingNameTextWatcher(this));
        
        phoneEdit = (EditText) findViewById(R.id.phone_number);
        phoneEdit.setText(currentPhone);
        // The phone field is editable only for accounts with an email; otherwise it is disabled
        // and gets no watcher.
        if (email != null && email.length() != 0) {
        	phoneEdit.addTextChangedListener(new SettingPhoneTextWatcher(this));
        } else {
        	phoneEdit.setEnabled(false);
        }
        
        final LinearLayout photo = (LinearLayout)findViewById(R.id.set_photo);
        photo.setOnClickListener(new SettingPhotoClickListener(this));
        
        final LinearLayout cover = (LinearLayout)findViewById(R.id.set_cover);
        cover.setOnClickListener(new SettingCoverClickListener(this));
        
        travelMessageToggle = (ToggleButton) findViewById(R.id.travel_message_setting);
        ClientPreferences cp = ClientPreferences.getInstance();
        boolean checked = cp.isTravelMessageEnabled();
        // setChecked runs before the listener is registered, so applying the stored preference
        // does not fire a change on start.
        travelMessageToggle.setChecked(checked);
        travelMessageToggle.setOnCheckedChangeListener(travelMessageListener);

        wifiOnlyToggle = (ToggleButton) findViewById(R.id.wifi_only_setting);
        cp = ClientPreferences.getInstance();
        checked = cp.isSendOnlyOnWifi();
        wifiOnlyToggle.setChecked(checked);
        wifiOnlyToggle.setOnCheckedChangeListener(wifiOnlyListener);

        final LinearLayout feedback = (LinearLayout)findViewById(R.id.feedback);
        feedback.setOnClickListener(new SettingFeedbackClickListener(this));
        
        final TextView tvVersion = (TextView)findViewById(R.id.version_code);
    	tvVersion.setText("2.1.3");
    	
        final LinearLayout logout = (LinearLayout)findViewById(R.id.logout);
        logout.setOnClickListener(new SettingSignOutClickListener(this));

    	photoView = (RemoteImageView) findViewById(R.id.photo);
        coverView = (RemoteImageView) findViewById(R.id.cover);
        
	    bindPhoto(nameCard);
	    
	    bindCover(nameCard);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
        // Name and phone changes share one param, created only when a field needs sending, so at
        // most one request goes out per stop.
        UpdateNameCardParam param = null; 

    	{
        	// A changed non-empty name is queued and marked saved at once. Clearing the name sends
        	// nothing and leaves savedName as it was.
        	if (! isSameText(currentName, savedName)) {
        		if (currentName != null && currentName.length() != 0) {
	        		param = (UpdateNameCardParam) RequestFactory.createRequestParam(UpdateNameCardParam.class);
	        		param.name = currentName;
	        		savedName = currentName;
        		}
        	}
        }
		
		{
        	if (! isSameText(currentPhone, savedPhone)) {
	        	if (currentPhone != null && currentPhone.length() != 0) {
	        		// A non-empty phone is sent only at exactly 11 characters. A 10-character
	        		// entry is skipped and stays unsaved, so it is compared again on the next
	        		// stop.
	        		if (currentPhone.length() == 11) {
		        		if (param == null) {
		        			param = (UpdateNameCardParam) RequestFactory.createRequestParam(UpdateNameCardParam.class);
		        		}
		
		        		param.phoneNumber = currentPhone;
		        		savedPhone = currentPhone;
	        		}
	        	} else {
	        		// Clearing a saved phone sends "-" and sets savedPhone to null; if both values
	        		// are already empty, isSameText returns true and this branch is not reached.
	        		if (param == null) {
	        			param = (UpdateNameCardParam) RequestFactory.createRequestParam(UpdateNameCardParam.class);
	        		}
					
	        		param.phoneNumber = "-";
					savedPhone = null;
	        	}
        	}
        }

        // Nothing is sent when both fields match their saved values.
        if (param != null) {
        	startRequest(param, false);
        }
    }
}
