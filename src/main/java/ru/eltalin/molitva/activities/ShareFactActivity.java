/*
 * A form screen that sends a user's written account, tied to one item chosen from an expandable
 * list of cached readings, to the server, with an optional photo. onCreate binds the views and
 * runs checkAuth, which shows either the stored account's details or manual entry fields and sets
 * isAuthed. setupView fills the list, sets up the photo tiles and wires the send button. The send
 * button validates with check, builds a ShareFactModel from the account or the typed fields plus
 * the selection, mCityId and the held bitmap, then posts it. A reply of "OK" shows a dialog that
 * leads to MainActivity.
 */
package ru.eltalin.molitva.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.adapters.ShareFactAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.PrayingReadingModel;
import ru.eltalin.molitva.api.models.ShareFactAnswerModel;
import ru.eltalin.molitva.api.models.ShareFactModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.UtilsValidation;
import ru.eltalin.molitva.views.CustomExpandedListView;

public class ShareFactActivity extends SlaveActivity implements ExpandableListView.OnChildClickListener {
    /**
     * Intent extra key for a reading id; setupView expands the list group with that id, and the
     * value is -1 when the extra is absent.
     */
    public static final String PARAM_ID = "param_id";
    @BindView(R.id.userInfoBlockOnShareFactAuthorized)
     View auth;
    @BindView(R.id.userInfoBlockOnShareFactNoAuth)
     View notAuth;

    @BindView(R.id.user_name)
     TextView userName;
    @BindView(R.id.user_avatar)
     CircleImageView userAvatar;
    @BindView(R.id.user_age)
     TextView userAge;
    @BindView(R.id.user_city)
     TextView userCity;
    @BindView(R.id.user_email)
     TextView userEmail;

    @BindView(R.id.etName)
     AppCompatEditText etName;
    @BindView(R.id.etEmail)
     AppCompatEditText etEmail;
    @BindView(R.id.etCity)
     AppCompatAutoCompleteTextView etCity;
    @BindView(R.id.etAge)
     AppCompatEditText etAge;
    @BindView(R.id.tvBody)
     EditText etBody;
    @BindView(R.id.send)
     View send;
    @BindView(R.id.scroll)
     ScrollView scroll;

    @BindView(R.id.cbPolitic)
     CheckBox cbPolitic;

    /**
     * Read in onCreate before setupView, so the cache callback can compare reading ids against it.
     */
    int mParamId;

    /**
     * Set once by checkAuth. When true, check() passes without validating anything, so the send
     * handler tests the list selection again itself.
     */
    private boolean isAuthed;
    /**
     * Full decoded picture from the picker, JPEG-encoded only at send time. A new pick recycles
     * the old one first, and delete drops the reference.
     */
    private Bitmap bitmap;

    /**
     * Holder of the newest photo tile; onActivityResult loads the preview into its ivImage right
     * after getPhotoView replaces it.
     */
    ViewHolder imageViewHolder;
    /**
     * The add tile from getInitialPhotoView. It is hidden while a photo tile is shown, so at most
     * one photo is held.
     */
    View btnAddImage;

    private CustomExpandedListView lvItems;
    private Toolbar toolbar;
    private RelativeLayout rlLoading;
    private FlexboxLayout fbPhotos;


    private PublishSubject<Integer> dialogKeyPress;

    /**
     * Supplies city suggestions to etCity; a picked suggestion's id goes to mCityId.
     */
    private PlaceAutocompleteAdapter mAdapter;

    /**
     * Assigned only when the cached readings arrive in setupView; check, onChildClick and the send
     * handler read its selection.
     */
    private ShareFactAdapter adapter;

    /**
     * Set only when a suggestion is picked from the city dropdown. Typing afterwards clears it.
     * When set, it replaces the city text in the sent model.
     */
    private String mCityId = null;

    private void test() {
        ru.eltalin.molitva.Utils.showSimpleDialogWithJesus(ShareFactActivity.this, "", getString(R.string.akaf_sent), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(ShareFactActivity.this, MainActivity.class));
                finish();
            }
        }).show();
    }

    /**
     * Makes the account block visible and copies name, age, city and email into it. The avatar URL
     * comes from the account, or a fixed placeholder when it is null, and is loaded at 100x100
     * pixels.
     */
    private void loadAuthorizedUserBlock(AccountModel accountModel) {
        auth.setVisibility(View.VISIBLE);

        userAge.setText(accountModel.getAge());
        userName.setText(accountModel.getName());
        userCity.setText(accountModel.getCityName());
        userEmail.setText(accountModel.getEmail());
        String url = null;
        if (accountModel.getAvatar() != null)
            url = accountModel.getAvatar();
        else
            url = "https://avatars.example/misc/user-no-ava.png";
        Picasso.with(getApplicationContext()).load(url).resize(100, 100).into(userAvatar);

        userName.requestFocus();
    }

    /**
     * Order matters here: the layout must be set before ButterKnife.bind can find the views, and
     * checkAuth and setupView both use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fact);

        ButterKnife.bind(this);

        mParamId = getIntent().getIntExtra(PARAM_ID, -1);

        checkAuth();

        setupView();

        dialogKeyPress = PublishSubject.create();
        dialogKeyPress.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
            }
        });

        // Tapping the body scrolls to the bottom. The scroll is posted so it runs after the click
        // has been handled, not inside it.
        etBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });

        mAdapter = new PlaceAutocompleteAdapter(this);

        etCity.setAdapter(mAdapter);
        // A pick stores the suggestion's id in mCityId. The send handler then uses that id in
        // place of the typed city text.
        etCity.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final ListCityAnswerModel.CityModel item = mAdapter.getItem(position);
                        final String placeId = item.getId();
                        final String primaryText = item.getTitle();
                        mCityId = item.getId();
                    }
                });
        // The text changes before the pick's listener runs, so a pick keeps its id.
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCityId = null;
            }
        });
        ServerApi.getInstance().checkNetworkConnection(this);
    }

    /**
     * The account is read from ServerApi's stored state. A non-null account shows its block and
     * sets isAuthed; null shows the manual fields.
     */
    private void checkAuth(){
        AccountModel accountModel = ServerApi.getInstance().accountModel();

        if(accountModel != null) {
            loadAuthorizedUserBlock(accountModel);
            isAuthed = true;
        } else {
            notAuth.setVisibility(View.VISIBLE);
            isAuthed = false;
        }
    }

    /**
     * Marks the tapped child as the selection and redraws the list. Returning false leaves the
     * list's default click handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        adapter.select(groupPosition, childPosition);
        adapter.notifyDataSetChanged();

        return false;
    }

    /**
     * Signed-in users pass at once. Otherwise the checks run in a fixed order (selection, name,
     * city, age, email, policy checkbox) and the first failure stops the rest.
     */
    private boolean check() {
        if (isAuthed) return true;

        if (!adapter.isSelected()) {
            Toast.makeText(this, getString(R.string.akaf_not_choosen), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!UtilsValidation.checkItem(new NameValidation(), etName)) return false;
        if (!UtilsValidation.checkItem(new CityValidation(), etCity)) return false;
        if (!UtilsValidation.checkItem(new AgeValidation(), etAge)) return false;
        if (!UtilsValidation.checkItem(new EmailValidation(), etEmail)) return false;
        if (!UtilsValidation.checkItem(cbPolitic)) return false;
        return true;
    }

    /**
     * Compresses the bitmap in the given format and quality into memory, then Base64-encodes the
     * bytes. The DEFAULT flag wraps the output into lines.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);

        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Finds the views that are not bound by annotation, then sets up the toolbar, list, photo
     * tiles and send button. It also starts the cache load that creates adapter.
     */
    private void setupView() {
        lvItems = (CustomExpandedListView) findViewById(R.id.lvItems);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        // Swallows clicks so the views under the loading overlay stay inactive
        rlLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        fbPhotos = (FlexboxLayout) findViewById(R.id.fbPhotos);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.title_share_fact));

        // Gives the second toolbar view a fixed 10-unit shadow elevation.
        ViewCompat.setElevation(findViewById(R.id.toolbar2), 10.0f);

        lvItems.setOnChildClickListener(this);

        // The loading overlay starts hidden; the send handler shows it while a request runs.
        hideLoading();

        // The add tile is the first child. Photo tiles are later inserted at index 0, ahead of it.
        fbPhotos.addView(getInitialPhotoView());

        // Builds adapter from the cached readings and expands the first group whose id equals
        // mParamId. For example, ids [3, 7, 9] with mParamId 7 expand group 1; with -1, no group
        // opens unless a reading has id -1.
        ServerApi.getInstance().getPrayingReadingFromCache()
                .subscribe(new Consumer<List<PrayingReadingModel>>() {
                    @Override
                    public void accept(List<PrayingReadingModel> list) {
                        adapter = new ShareFactAdapter(ShareFactActivity.this, list);
                        lvItems.setAdapter(adapter);

                        for(int i = 0; i < list.size(); i++) {
                            if(list.get(i).getId() == mParamId) {
                                lvItems.expandGroup(i);
                                break;
                            }
                        }

                    }
                });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the overlay appears, so a failed check leaves the screen
                // usable.
                if (!check()) return;

                rlLoading.setVisibility(View.VISIBLE);
                Date date = new Date();
                // The sent date is today's date as zero-padded year-month-day.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The account is read again at send time rather than taken from isAuthed, and its
                // presence picks the branch below.
                AccountModel accountModel = ServerApi.getInstance().accountModel();
                ShareFactModel shareFactModel = null;
                // Needed because check() returns true for signed-in users without looking at the
                // selection. The overlay is hidden again before returning.
                if(!adapter.isSelected()) {
                    rlLoading.setVisibility(View.GONE);
                    Toast.makeText(view.getContext(), R.string.wrong_data_entered, Toast.LENGTH_LONG).show();
                    return;
                }

                // Signed-in branch: name, email, city and age all come from the account, with the
                // age string parsed to an int. Only the body, the selection and the photo come
                // from the screen.
                if (accountModel != null) {
                    shareFactModel = new ShareFactModel(accountModel.getName(),
                            accountModel.getEmail(),
                            format.format(date),
                            accountModel.getCityName(),
                            Integer.parseInt(accountModel.getAge()),
                            etBody.getText().toString(),
                            adapter.getSelectedAkathistTopicModel().getId(),
                            adapter.getSelectedAkathistModel().getName(),
                            adapter.getSelectedAkathistModel().getId(),
                            (bitmap != null) ? encodeToBase64(ShareFactActivity.this.bitmap, Bitmap.CompressFormat.JPEG, 100) : null);
                } else {
                    // Guest branch: every personal field comes from the typed inputs. In both
                    // branches the photo is sent as a quality-100 JPEG in Base64, or null when no
                    // bitmap is held.
                    shareFactModel = new ShareFactModel(etName.getText().toString(),
                            etEmail.getText().toString(),
                            format.format(date),
                            etCity.getText().toString(),
                            // AgeValidation lets an empty age through: it goes as 0.
                            etAge.length() == 0 ? 0 : Integer.valueOf(etAge.getText().toString()),
                            etBody.getText().toString(),
                            adapter.getSelectedAkathistTopicModel().getId(),
                            adapter.getSelectedAkathistModel().getName(),
                            adapter.getSelectedAkathistModel().getId(),
                            (bitmap != null) ? encodeToBase64(ShareFactActivity.this.bitmap, Bitmap.CompressFormat.JPEG, 100) : null);
                }

                // Applied after both branches, so a picked suggestion id also replaces a signed-in
                // account's city name.
                if (mCityId != null)
                    shareFactModel.setCity(mCityId);

                // Results are observed on the main thread because every callback below touches
                // views or shows UI.
                ServerApi.getInstance().shareFact(ShareFactActivity.this, shareFactModel)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new DefaultObserver<Response<ShareFactAnswerModel>>() {

                                    // The overlay is hidden on completion and on error, so it
                                    // never stays up once the request ends.
                                    @Override
                                    public void onCompleted() {
                                        rlLoading.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        rlLoading.setVisibility(View.GONE);
                                        ServerApi.getInstance().handleServerError(ShareFactActivity.this, e);
                                    }

                                    @Override
                                    public void onNext(Response<ShareFactAnswerModel> response) {
                                        // Success needs a non-null body whose result is exactly
                                        // "OK". The dialog's button opens MainActivity and
                                        // finishes this screen. Otherwise the first error message
                                        // is shown if the body carries errors, and nothing is
                                        // shown when it does not.
                                        if (response.body() != null && "OK".equals(response.body().getResult())) {
                                            ru.eltalin.molitva.Utils.showSimpleDialogWithJesus(ShareFactActivity.this, "", getString(R.string.akaf_sent), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(ShareFactActivity.this, MainActivity.class));
                                                    finish();
                                                }
                                            }).show();
                                        } else {
                                            if(response != null && response.body() != null && response.body().getErrors() != null) {
                                                Toast.makeText(ShareFactActivity.this, response.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
            }
        });
    }

    /**
     * Logs a start event, then opens the system picker for openable images. Request code 1 is the
     * one onActivityResult checks.
     */
    private void addPhoto() {
        CoreUtils.reportAnalyticsEvent("ShareFact_AddPhotoStart", new HashMap<String, Object>());
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; a cancelled pick falls straight to super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // The previous picture is recycled before the new decode, so two full bitmaps are
                // not held at once.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                InputStream stream = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();

                // The new tile goes in at index 0, before the add tile. Picasso loads a separate
                // 200x200 preview from the same URI, while bitmap keeps the full decode for
                // upload.
                fbPhotos.addView(getPhotoView(), 0);
                Picasso.with(this).load(data.getData()).resize(200, 200).into(imageViewHolder.ivImage);

                btnAddImage.setVisibility(View.GONE);
                CoreUtils.reportAnalyticsEvent("ShareFact_AddPhotoSuccess", new HashMap<String, Object>());
            } catch (FileNotFoundException e) {
                Map<String, Object> errorEventParams = new HashMap<>();
                errorEventParams.put("Exception", e.toString());
                CoreUtils.reportAnalyticsEvent("ShareFact_AddPhotoFail", errorEventParams);
                CustomLog.logException(e);
            } catch (IOException e) {
                Map<String, Object> errorEventParams = new HashMap<>();
                errorEventParams.put("Exception", e.toString());
                CoreUtils.reportAnalyticsEvent("ShareFact_AddPhotoFail", errorEventParams);
                CustomLog.logException(e);
            }
        }
        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holder for one photo tile. Its constructor has ButterKnife fill ivImage and btnDelete from
     * the tile's view.
     */
    static class ViewHolder {
        @BindView(R.id.ivImage)
         ImageView ivImage;
        @BindView(R.id.btnDelete)
         ImageButton btnDelete;

        ViewHolder(View view) {
            butterknife.ButterKnife.bind(this, view);
        }
    }

    /**
     * Inflates the add tile without a parent and keeps its rlAdd child in btnAddImage; tapping it
     * opens the picker.
     */
    private View getInitialPhotoView() {
        View itemView = getLayoutInflater().inflate(R.layout.item_add_image, null);
        btnAddImage = (RelativeLayout) itemView.findViewById(R.id.rlAdd);
        btnAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });
        return itemView;
    }

    /**
     * Delete removes this item view and its picture, and shows the add tile again.
     */
    private View getPhotoView() {
        // Inflated without a parent, so the tile takes its layout params from fbPhotos when it is
        // added there.
        View itemView = getLayoutInflater().inflate(R.layout.item_image, null);

        // Each call replaces imageViewHolder, so it always refers to the newest tile.
        imageViewHolder = new ViewHolder(itemView);

        ImageButton btnDelete = (ImageButton) itemView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbPhotos.removeView(itemView);
                bitmap = null;
                btnAddImage.setVisibility(View.VISIBLE);
            }
        });

        return itemView;
    }

    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    /**
     * Wraps the base context with ViewPump, so its interceptors apply to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
