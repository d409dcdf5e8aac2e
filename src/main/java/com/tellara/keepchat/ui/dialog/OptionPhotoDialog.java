package com.tellara.keepchat.ui.dialog;

import app.util.ClickDelayUtils;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentOptionPhotoDialogBinding;
import com.tellara.keepchat.util.photo.CropImage;
import com.tellara.keepchat.util.photo.TakeCameraUri;
import com.qyxt.qyxim.R;

import crop.CropRequest;

import java.util.Map;

/**
 * A bottom dialog offering camera capture, gallery pick and cancel, optionally followed by
 * cropping, which hands the final image Uri to an OnPhotoSelectedListener. onCreate reads the crop
 * flag and aspect ratio from arguments and registers the result launchers; the crop launcher
 * exists only when cropping is on. The camera path runs permission request, onPermissionsResult,
 * TakeCameraUri and then onCameraResult; the gallery path runs GetContent and then onImagePicked.
 * Each path then goes to crop or straight to the listener, and the crop result goes to the
 * listener. A null Uri or a refused permission at any step closes the dialog, while on success the
 * listener gets the dialog and the Uri and the dialog stays open.
 */
public class OptionPhotoDialog extends BaseDialog {
    public FragmentOptionPhotoDialogBinding binding;
    /**
     * With a Bundle lacking the keys, crop is false and the ratio is 4 by 5; with no arguments at
     * all the fields stay false, 0 and 0.
     */
    public boolean crop;
    public int aspectX;
    public int aspectY;

    public ActivityResultLauncher<String> pickImageLauncher;
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Typed for Object because TakeCameraUri is launched with a null input in onPermissionsResult.
     */
    public ActivityResultLauncher<Object> takePhotoLauncher;
    /**
     * Registered only when crop is true, so it stays null otherwise.
     */
    public ActivityResultLauncher<CropRequest> cropLauncher;

    /**
     * Set only through show, not stored in arguments, so a dialog recreated by the system has no
     * listener and its results are dropped by the null checks.
     */
    public OnPhotoSelectedListener listener;

    public static OptionPhotoDialog getOrCreate(Context context,
                                                FragmentManager fragmentManager){
        // show uses the same class-name tag, so an existing instance in the manager is reused.
        final String tag = OptionPhotoDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {//dialog还不存在
            OptionPhotoDialog dialog = (OptionPhotoDialog) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        }else {
            return (OptionPhotoDialog) fragment;
        }
    }

    public static void show(Context context, FragmentManager manager, Bundle args,OnPhotoSelectedListener listener,boolean cancel){
        OptionPhotoDialog dialog = getOrCreate(context,manager);
        dialog.setArguments(args);
        // The listener is set before showing, so a reused instance reports to the latest caller.
        dialog.setListener(listener);
        dialog.showDialogSafely(manager, OptionPhotoDialog.class.getName(), cancel);
    }


    public void setListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.animate_dialog);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle){
            crop = bundle.getBoolean("isCrop",false);
            aspectX = bundle.getInt("aspectX",4);
            aspectY = bundle.getInt("aspectY",5);
        }
        // registerForActivityResult must run before the fragment is started, so all launchers are
        // registered here.
        registerPermissionLauncher();
        registerCameraLauncher();
        registerPickLauncher();
        // crop is read from the arguments just above, so the crop launcher exists exactly when
        // cropping will be requested.
        if (crop) {
            registerCropLauncher();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOptionPhotoDialogBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the fragment detaches; the click handlers check each launcher for null
        // before use.
        pickImageLauncher = null;
        permissionLauncher = null;
        takePhotoLauncher = null;
        cropLauncher = null;
    }

    public final void bindClickListeners(){
        binding.txvTakeCamera.setOnClickListener(this::onTakePhotoClick);
        binding.txvPhotoAlbum.setOnClickListener(this::onPickClick);
        binding.txvCancel.setOnClickListener(this::onCancelClick);
    }


    /**
     * Repeated taps are filtered before the permission request starts the camera path.
     */
    public final void onTakePhotoClick(View view){
        if (!ClickDelayUtils.isClickAllowed(view))
            return;
        // The camera needs the camera permission, plus storage before Android 10; the photo is
        // taken in onPermissionsResult.
        if (null != permissionLauncher)
            permissionLauncher.launch(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? new String[]{Manifest.permission.CAMERA}
                    : new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            });
    }

    public final void onPickClick(View view){
        if (!ClickDelayUtils.isClickAllowed(view))
            return;
        if (null != pickImageLauncher)
           pickImageLauncher.launch("image/*");
    }

    private void onCancelClick(View view){
        dismissSafely(isResumed());
    }

    private void onImagePicked(Uri uri){
        // GetContent returns null when the user leaves the picker without choosing, which closes
        // the dialog.
        if (uri == null){
            dismissSafely(isResumed());
            return;
        }
        if (crop) {
            // Example: with default arguments the crop is requested at a 4 by 5 aspect ratio.
            if (null != cropLauncher)
                cropLauncher.launch(new CropRequest(uri, aspectX, aspectY));
        }else {
            if (null != this.listener)
                this.listener.onPhotoSelected(this,uri);
        }
    }

    private void onCameraResult(Uri uri){
        // Same handling as a picked image: a null result closes the dialog, otherwise the Uri goes
        // to crop or straight to the listener.
        if (uri == null){
            dismissSafely(isResumed());
            return;
        }
        if (crop) {
            if (null != cropLauncher)
                cropLauncher.launch(new CropRequest(uri, aspectX, aspectY));
        }else {
            if (null != this.listener)
                this.listener.onPhotoSelected(this,uri);
        }
    }
    private void onCropResult(Uri uri){
        // A cancelled or failed crop returns null and closes the dialog; a cropped Uri goes to the
        // listener.
        if (uri == null){
            dismissSafely(isResumed());
            return;
        }
        if (null != this.listener)
            this.listener.onPhotoSelected(this,uri);
    }

    public interface OnPhotoSelectedListener{
        void onPhotoSelected(OptionPhotoDialog dialog,Uri uri);//被选择的Uri
    }


    public final void registerCameraLauncher() {
        // The camera Uri comes back from TakeCameraUri and follows the same path as a picked
        // image.
        takePhotoLauncher = registerForActivityResult(
                new TakeCameraUri(),
                uri -> onCameraResult(uri)
        );
    }

    public final void registerCropLauncher() {
        cropLauncher = registerForActivityResult(
                new CropImage(),
                uri -> onCropResult(uri)
        );
    }

    public final void registerPickLauncher() {
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> onImagePicked(uri)
        );
    }

    public final void registerPermissionLauncher() {
        // Results arrive as a map from permission name to granted flag and are handled by
        // onPermissionsResult.
        permissionLauncher =  registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> onPermissionsResult(permissions)
        );
    }

    private void onPermissionsResult(Map<String, Boolean> permissions) {
        // From Android 10 storage counts as granted and only the camera answer matters; below it
        // both entries must be true, e.g. WRITE_EXTERNAL_STORAGE true and CAMERA false closes the
        // dialog.
        Boolean readStrogePermit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Boolean.TRUE : permissions.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Boolean cameraPermit = permissions.get(Manifest.permission.CAMERA);
        // A key missing from the map gives null, which is handled like a refusal.
        if (readStrogePermit == null || cameraPermit == null || !readStrogePermit || !cameraPermit)
            dismissSafely(isResumed());
        else {
            // The camera starts only after every needed permission is granted.
            if (null != takePhotoLauncher)
                takePhotoLauncher.launch(null);
        }
    }
}
