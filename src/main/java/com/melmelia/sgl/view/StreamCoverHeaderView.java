/*
 * Pull-to-refresh header that fills the top of a list with a cover image half the screen width
 * tall, plus the date, the current weather, an invitation banner, and halo and photon animations.
 * The constructor finds every view and builds every animation once, so the other methods assume it
 * has run. applyHeight turns a live height into the halo's rotation and fade. The set...State
 * overrides switch the arrow, hint, progress spinner and the two halo views; each reads the
 * inherited state field before calling its super method, so it acts on the state being left. The
 * weather is hidden while a pull or update is shown, and resetState loads it again.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.WeatherForecast;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.utils.AppUtil;

public class StreamCoverHeaderView extends
        AdvancedUpdatableHeaderView {
    /**
     * Set once in the constructor to screenWidth / 2, e.g. 360 for a 720-pixel-wide screen, and
     * returned by getDefaultHeight.
     */
    private int coverHeight = 0;

    private TextView monthText = null;
    private TextView dateText = null;
    private ImageView weatherIcon = null;
    private TextView weatherText = null;

    private ImageView updateArrow = null;
    private ImageView updateProgress = null;
    private TextView updateHint = null;

    private LinearLayout invitationLayout = null;
    private RemoteImageView coverImage = null;
    private RemoteImageView photoImage = null;
    private TextView contentText = null;
    private ImageView arrowView = null;
    private TextView countText = null;
    /**
     * Halo that showHalo fades out and enlarges with haloAnimSet. It is package-private, so other
     * classes in this package can reach it.
     */
    ImageView haloImage = null;
    /**
     * Static, so changing it affects every header at once. When false, applyHeight, the state
     * methods and showHalo leave all halo views untouched; showPhoton does not check it.
     */
    public static boolean haloEnabled = true;
    private AnimationSet haloAnimSet = null;
    public RelativeLayout dateFrame = null;
    /**
     * haloView1 follows the pull through applyHeight; haloView2 takes over its angle and spins
     * once updating starts.
     */
    private RotateView haloView1 = null;
    private RotateView haloView2 = null;

    /**
     * Loaded from animation resources in the constructor. The forward rotation plays on entering
     * the release state, and the inverse turns the arrow back when the pull state is entered again
     * from state 2.
     */
    private Animation arrowRotateAnim = null;
    private Animation arrowRotateInverseAnim = null;
    private Animation loadingAnim = null;

    /**
     * Endless one-second linear turn about the view's centre, started on haloView2 by both
     * updating methods.
     */
    private RotateAnimation haloRotateAnim = null;

    /**
     * One turn combined with a fade to clear, built in the constructor. The methods in this class
     * never start it.
     */
    private AnimationSet photonRotateSet = null;
    ImageView photonImage = null;
    private AnimationSet photonAnimSet = null;

    /**
     * showWeather chooses the cover source. False shows the user's own cover from their name card;
     * true shows a random bundled cover and hides the invitation banner. The weather is loaded in
     * both cases.
     */
    public StreamCoverHeaderView(Activity context,
            boolean showWeather) {
        super(context);
        final int screenWidth = YouquApplication.getInstance()
                .getScreenWidth();
        coverHeight = screenWidth / 2;
        // AbsListView params because the view is placed inside a list, sized full width by half
        // width, e.g. 720 by 360.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(screenWidth,
                coverHeight);
        this.setLayoutParams(param);
        View contentView = LayoutInflater.from(
                context).inflate(
                R.layout.list_item_stream_cover, this,
                true);
        coverImage = (RemoteImageView) contentView
                .findViewById(R.id.cover);
        if (!showWeather) {
            ImageId coverImageId = PengYouQuanManager.getInstance()
                    .getMyNameCard().getCoverImageId();
            if (coverImageId != null) {
                // Ids with this prefix are mapped to a local resource through
                // AppUtil.getDefaultCoverResId instead of being fetched. Any other id is loaded as
                // a TB3 remote image, with a random bundled cover shown until it arrives.
                if (coverImageId.getId().startsWith("ndnn_user_cover_")) {
                    coverImage.setImageResource(AppUtil.getDefaultCoverResId(coverImageId));
                } else {
                    String fileName = RemoteImageView.buildRemoteUrl(
                            RemoteImageView.ImageType.TB3,
                            coverImageId.getId());
                    coverImage
                            .setPlaceholderResId(AppUtil
                                    .getRandomCoverResId());
                    coverImage.loadImageSimple(fileName);
                }
            } else {
                // The name card has no cover id, so a random bundled cover is shown.
                coverImage.setImageResource(AppUtil.getRandomCoverResId());
            }
        } else {
            coverImage.setImageResource(AppUtil.getRandomCoverResId());
        }
        haloImage = (ImageView) this
                .findViewById(R.id.halo);
        // The halo fades from opaque to clear while growing to 1.6 times its size about its
        // centre, both over 600 ms. Fill before and after keep the start frame until the set runs
        // and the clear, enlarged frame after it ends, so the halo stays hidden until showHalo
        // starts it again.
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f,
                0.0f);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        haloAnimSet = new AnimationSet(true);
        haloAnimSet.addAnimation(alphaAnim);
        haloAnimSet.addAnimation(scaleAnim);
        haloAnimSet.setDuration(600);
        haloAnimSet.setFillEnabled(true);
        haloAnimSet.setFillBefore(true);
        haloAnimSet.setFillAfter(true);
        haloAnimSet.setAnimationListener(new StreamCoverHideListener(this));
        dateFrame = (RelativeLayout) this.findViewById(
                R.id.date_frame);
        monthText = (TextView) contentView
                .findViewById(R.id.tv_month);
        dateText = (TextView) contentView
                .findViewById(R.id.iv_date);
        // Runs only after monthText and dateText are found, because refreshDate writes to both.
        refreshDate();
        invitationLayout = (LinearLayout) contentView.findViewById(R.id.invitation);
        photoImage = (RemoteImageView) contentView.findViewById(R.id.photo);
        contentText = (TextView) contentView.findViewById(R.id.content);
        arrowView = (ImageView) contentView.findViewById(R.id.arrow);
        countText = (TextView) contentView.findViewById(R.id.count);
        // In weather mode the banner is GONE from the start; showInvitation can still make it
        // visible later.
        if (showWeather) {
            invitationLayout.setVisibility(View.GONE);
        }
        weatherIcon = (ImageView) contentView
                .findViewById(R.id.iv_weather);
        weatherText = (TextView) contentView
                .findViewById(R.id.tv_weather);
        // Runs after weatherIcon and weatherText are found, because showWeather writes to them.
        loadWeather();

        updateArrow = (ImageView) contentView
                .findViewById(R.id.iv_update_arrow);
        updateProgress = (ImageView) contentView
                .findViewById(R.id.iv_progress);
        updateHint = (TextView) contentView
                .findViewById(R.id.tv_update_hint);

        arrowRotateAnim = AnimationUtils.loadAnimation(
                context,
                R.anim.update_arrow_rotate);
        arrowRotateInverseAnim = AnimationUtils.loadAnimation(context,
                R.anim.update_arrow_rotate_inverse);
        loadingAnim = AnimationUtils.loadAnimation(context,
                R.anim.rotate_infinite);

        haloView1 = (RotateView) this
                .findViewById(R.id.rotate_halo_1);
        haloView2 = (RotateView) this
                .findViewById(R.id.rotate_halo_2);
        haloRotateAnim = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        haloRotateAnim.setDuration(1000);
        haloRotateAnim.setRepeatCount(RotateAnimation.INFINITE);
        haloRotateAnim.setRepeatMode(RotateAnimation.RESTART);
        haloRotateAnim.setInterpolator(new LinearInterpolator());
        // Full turn about the centre; photonRotateSet pairs it with a fade to clear over 300 ms,
        // linear, holding the final frame.
        RotateAnimation rotateAnim = new RotateAnimation(
                0f,
                360f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation photonAlphaAnim = new AlphaAnimation(
                1.0f, 0.0f);
        photonRotateSet = new AnimationSet(
                true);
        photonRotateSet.addAnimation(rotateAnim);
        photonRotateSet.addAnimation(photonAlphaAnim);
        photonRotateSet.setFillEnabled(true);
        photonRotateSet.setFillAfter(true);
        photonRotateSet.setDuration(300);
        photonRotateSet.setInterpolator(new LinearInterpolator());
        photonRotateSet.setAnimationListener(new StreamCoverNoopListener(this));
        photonImage = (ImageView) findViewById(R.id.photon);
        // The ray drawable is read only for its intrinsic height, which becomes the photon's
        // starting y offset.
        Drawable rayDrawable = getContext().getResources().getDrawable(
                R.drawable.cover_avatar_ray);
        AlphaAnimation alphaAnim1 = new AlphaAnimation(1.0f, 0.5f);
        // Moves the photon down from the ray's intrinsic height to a quarter of the screen width,
        // in pixels, while fading to half opacity over 600 ms. For example, a 100-pixel ray on a
        // 720-wide screen travels from y 100 to y 180.
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, rayDrawable
                .getIntrinsicHeight(), YouquApplication.getInstance().getScreenWidth() / 4);
        photonAnimSet = new AnimationSet(true);
        photonAnimSet.addAnimation(alphaAnim1);
        photonAnimSet.addAnimation(translateAnim);
        photonAnimSet.setDuration(600);
        photonAnimSet.setAnimationListener(new StreamCoverClearListener(this));
    }

    /**
     * True reloads the forecast through loadWeather; false hides both weather views. The pull and
     * update states pass false, and resetState passes true.
     */
    private void updateWeather(boolean change) {
        if (change) {
            loadWeather();
        } else {
            weatherIcon.setVisibility(View.GONE);
            weatherText.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily built table from a condition's ordinal to a small code that showWeather switches on.
     */
    private static int[] conditionTypeMap = null;

    /**
     * Builds the table on first call and caches it in the static field. Each entry sits in its own
     * try block: a constant missing from the runtime enum throws NoSuchFieldError, which is
     * swallowed, so that slot and any unlisted constant stay 0 and fall to showWeather's default
     * case. For example, SUNNY gets 1 and OTHER gets 23.
     */
    private static int[] getConditionTypeMap() {
        int[] _map = conditionTypeMap;
        if (_map == null) {
            _map = new int[WeatherForecast.WeatherConditionType.values().length];
            try {
                _map[WeatherForecast.WeatherConditionType.CHANCE_OF_RAIN.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.CHANCE_OF_SNOW.ordinal()] = 15;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.CHANCE_OF_STORM.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.CHANCE_OF_TSTORM.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.CLOUDY.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.DUST.ordinal()] = 19;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.FLURRIES.ordinal()] = 16;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.FOG.ordinal()] = 20;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.HAZE.ordinal()] = 22;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.HEAVYRAIN.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.ICY.ordinal()] = 14;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.MIST.ordinal()] = 18;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.MOSTLY_CLOUDY.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.MOSTLY_SUNNY.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.OTHER.ordinal()] = 23;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.PARTLY_CLOUDY.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.RAIN.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.SLEET.ordinal()] = 13;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.SMOKE.ordinal()] = 21;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.SNOW.ordinal()] = 17;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.STORM.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.SUNNY.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                _map[WeatherForecast.WeatherConditionType.THUNDERSTORM.ordinal()] = 12;
            } catch (NoSuchFieldError ignored) {
            }
            conditionTypeMap = _map;
        }
        return _map;
    }

    /**
     * Acts only while state is 0, so a forecast passed in during a pull or update changes nothing
     * until resetState reloads it. A null forecast hides both weather views. Otherwise the text is
     * the description, a space and the temperature, and the icon comes from the condition's code.
     */
    public final void showWeather(final WeatherForecast forecast) {
        if (state == 0) {
            if (forecast != null) {
                weatherIcon.setVisibility(View.VISIBLE);
                weatherText.setVisibility(View.VISIBLE);
                weatherText.setText(forecast.getWeatherDescription() + " "
                        + forecast.getTemperature());
                // For example, MOSTLY_SUNNY maps to 2 and shows the sunny icon, HAZE maps to 22
                // and shows fog, and a code of 0 reaches the default overcast icon.
                switch (getConditionTypeMap()[forecast.getConditionType()
                        .ordinal()]) {
                    case 1:
                    case 2:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_sunny);
                        break;
                    case 3:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_cloudy);
                        break;
                    case 4:
                    case 5:
                    case 23:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_overcast);
                        break;
                    case 6:
                    case 7:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_rainy);
                        break;
                    case 8:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_heavyrain);
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_thunder);
                        break;
                    case 13:
                    case 14:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_sleet);
                        break;
                    case 15:
                    case 16:
                    case 17:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_snow);
                        break;
                    case 18:
                    case 20:
                    case 21:
                    case 22:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_fog);
                        break;
                    case 19:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_dust);
                        break;
                    default:
                        weatherIcon.setImageResource(R.drawable.cover_weather_icon_overcast);
                }
            } else {
                weatherIcon.setVisibility(View.GONE);
                weatherText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getDefaultHeight() {
        return coverHeight;
    }

    @Override
    public final void applyHeight(int height) {
        // coverHeight keeps the rest height; the pull distance below is measured from the live
        // height against screenWidth / 2.
        if (haloEnabled) {
            // the halo turns and fades in with the distance pulled past the default height
            int paddingTop = height - YouquApplication.getInstance().getScreenWidth()
                    / 2;
            // Rotation in degrees equals the pixels pulled past the default height, so a 90-pixel
            // pull turns the halo a quarter turn.
            haloView1.setRotationDegrees(paddingTop);
            // Alpha rises linearly to full over 200 pixels of pull. A pull of 100 gives 255 * 100
            // / 200 = 127, a pull of 300 gives 382, which is clamped to 255, and a height below
            // the default gives a negative value clamped to 0.
            int alpha = 255 * paddingTop / 200;
            if (alpha > 255) {
                alpha = 255;
            } else {
                alpha = alpha < 0 ? 0 : alpha;
            }
            haloView1.setAlpha(alpha);
        }
    }

    /**
     * Shows the banner only when a card, a positive count and a message are all present; otherwise
     * the banner is hidden. The photo is loaded as a PHOTO_TB1 remote image, with the default user
     * image shown until it loads.
     */
    public final void showInvitation(NameCard card,
            int invitationCount, MessageId message, boolean hasFriend) {
        if ((card != null) && (invitationCount > 0) && (message != null)) {
            ImageId face = (card.getPhotoId() != null) ? card
                    .getPhotoId() : null;
            String url = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB1,
                    face != null ? face.getId() : null);
            photoImage
                    .setPlaceholderResId(R.drawable.default_user_big_bg);
            photoImage.loadImageSimple(url);
            contentText
                    .setText(hasFriend ? R.string.str_registered
                            : R.string.str_add_you);
            // Several invitations, or hasFriend, show the count and a notification click listener.
            // Exactly one invitation without a friend shows the arrow and a listener carrying this
            // card and message. For example, count 1 with hasFriend false shows the arrow, and
            // count 3 shows "3".
            if ((invitationCount > 1 || hasFriend)) {
                arrowView.setVisibility(View.GONE);
                countText.setText(String.valueOf(invitationCount));
                countText.setVisibility(View.VISIBLE);
                invitationLayout
                        .setOnClickListener(new StreamCoverNotificationClickListener(
                                this));
            } else {
                arrowView.setVisibility(View.VISIBLE);
                countText.setVisibility(View.GONE);
                invitationLayout
                        .setOnClickListener(new StreamCoverWallClickListener(
                                this, card, message));
            }
            invitationLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the banner's space in the layout.
            invitationLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void finishUpdate(boolean success) {
        super.finishUpdate(success);
    }

    /**
     * A month resource of -1 clears the month text; the day of the month is written as a plain
     * number.
     */
    public final void refreshDate() {
        int month = AppUtil.getCurrentMonthNameRes();
        monthText.setText(month != -1 ? getResources().getText(month) : null);
        dateText.setText(String.valueOf(AppUtil
                .getCurrentDayOfMonth()));
    }

    /**
     * While the LongConnectionService instance is null nothing happens, and the weather views keep
     * what they showed.
     */
    public final void loadWeather() {
        LongConnectionService service = LongConnectionService.getInstance();
        if (service != null) {
            showWeather(service.getWeatherForecast());
        }
    }

    @Override
    public final void setPullingState() {
        // From state 0 or 2, switches to the "prepare" hint with the arrow and the pulled halo
        // showing and the weather hidden. From any other state only the super call runs.
        if (state == 0 || state == 2) {
            if (state == 2) {
                // Coming from state 2, the arrow plays the inverse rotation, turning back what
                // arrowRotateAnim turned in setReleaseState.
                updateArrow.startAnimation(arrowRotateInverseAnim);
            }
            updateArrow.setVisibility(View.VISIBLE);
            updateHint.setVisibility(View.VISIBLE);
            updateHint.setText(R.string.str_update_hint_prepare);
            updateProgress.setVisibility(View.GONE);

            if (haloEnabled) {
                haloView1.setVisibility(View.VISIBLE);
                haloView2.setVisibility(View.INVISIBLE);
            }
            updateWeather(false);
        }
        super.setPullingState();
    }

    @Override
    public final void setReleaseState() {
        // From state 0 or 1, turns the arrow with arrowRotateAnim and shows the "ready" hint. The
        // spinner stays hidden and the pulled halo stays visible.
        if (state == 0 || state == 1) {
            updateArrow.setVisibility(View.VISIBLE);
            updateArrow.startAnimation(arrowRotateAnim);
            updateHint.setVisibility(View.VISIBLE);
            updateHint.setText(R.string.str_update_hint_ready);
            updateProgress.setVisibility(View.GONE);

            if (haloEnabled) {
                haloView1.setVisibility(View.VISIBLE);
                haloView2.setVisibility(View.INVISIBLE);
            }
            updateWeather(false);
        }
        super.setReleaseState();
    }

    @Override
    public final void setUpdatingFromRelease() {
        // Acts only from state 2: it swaps the arrow for the spinning progress image and swaps the
        // pulled halo for the spinning one.
        if (state == 2) {
            updateArrow.clearAnimation();
            updateArrow.setVisibility(View.GONE);
            updateHint.setVisibility(View.VISIBLE);
            updateHint.setText(R.string.str_update_hint_underway);
            updateProgress.setVisibility(View.VISIBLE);
            updateProgress.startAnimation(loadingAnim);

            if (haloEnabled) {
                haloView1.setVisibility(View.INVISIBLE);
                haloView2.setVisibility(View.VISIBLE);
                // Copying the pulled angle lets the spinning halo start where the pulled one
                // stopped, so the swap shows no jump.
                haloView2.setRotationDegrees(haloView1.getRotationDegrees());
                haloView2.startAnimation(haloRotateAnim);
            }
            updateWeather(false);
        }
        super.setUpdatingFromRelease();
    }

    @Override
    public final void setUpdating() {
        // Does the same switch as setUpdatingFromRelease, but from any state except 3 instead of
        // only state 2.
        if (state != 3) {
            updateArrow.clearAnimation();
            updateArrow.setVisibility(View.GONE);
            updateHint.setVisibility(View.VISIBLE);
            updateHint.setText(R.string.str_update_hint_underway);
            updateProgress.setVisibility(View.VISIBLE);
            updateProgress.startAnimation(loadingAnim);

            if (haloEnabled) {
                haloView1.setVisibility(View.INVISIBLE);
                haloView2.setVisibility(View.VISIBLE);
                haloView2.setRotationDegrees(haloView1.getRotationDegrees());
                haloView2.startAnimation(haloRotateAnim);
            }
            updateWeather(false);
        }
        super.setUpdating();
    }

    @Override
    public final void resetState() {
        // Hides the arrow, hint and spinner and stops their animations. Clearing haloView2's
        // animation stops the endless haloRotateAnim.
        updateArrow.setVisibility(View.GONE);
        updateHint.setVisibility(View.GONE);
        updateProgress.setVisibility(View.GONE);
        updateArrow.clearAnimation();
        updateProgress.clearAnimation();

        if (haloEnabled) {
            haloView1.setVisibility(View.INVISIBLE);
            haloView2.setVisibility(View.INVISIBLE);
            haloView2.clearAnimation();
        }
        // super.resetState() runs before the weather reload, so that showWeather, which acts only
        // when state is 0, sees the state the superclass leaves.
        super.resetState();
        updateWeather(true);
    }

    /**
     * Makes the same cover choice as the constructor's own-cover branch. The one difference is
     * that a remote cover shows R.drawable.DRAWABLE_CCCCCC until it loads, instead of a random
     * cover.
     */
    public final void reloadCover() {
        ImageId coverImageId = PengYouQuanManager.getInstance()
                .getMyNameCard().getCoverImageId();
        if (coverImageId != null) {
            if (coverImageId.getId().startsWith("ndnn_user_cover_")) {
                coverImage.setImageResource(AppUtil.getDefaultCoverResId(coverImageId));
            } else {
                String fileName = RemoteImageView.buildRemoteUrl(
                        RemoteImageView.ImageType.TB3,
                        coverImageId.getId());
                coverImage
                        .setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
                coverImage.loadImageSimple(fileName);
            }
        } else {
            coverImage.setImageResource(AppUtil.getRandomCoverResId());
        }
    }

    /**
     * Each call makes the halo visible and restarts haloAnimSet from its opaque, normal-size
     * frame. The animation ends clear and enlarged because fill-after is set.
     */
    public final void showHalo() {
        if (haloEnabled) {
            haloImage.setVisibility(View.VISIBLE);
            haloImage.startAnimation(haloAnimSet);
        }
    }

    /**
     * Each call makes the photon visible and plays photonAnimSet from its start.
     */
    public final void showPhoton() {
        photonImage.setVisibility(View.VISIBLE);
        photonImage.startAnimation(photonAnimSet);
    }

}
