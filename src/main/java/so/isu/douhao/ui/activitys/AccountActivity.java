/*
 * Hosts the login and registration flow in two containers. The account area switches among login
 * and two register steps, and the head area switches between a logo and an avatar chooser. All
 * five fragments are added hidden once, then shown or hidden by switchFragment, and the current
 * page of each container is saved and restored when the activity is recreated. The avatar path
 * starts at a media dialog, goes through camera capture or a gallery pick, is written into an
 * upload file, and ends in a square crop whose result goes to the avatar fragment.
 */
package so.isu.douhao.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.io.File;

import so.isu.cropactivity.Crop;
import so.isu.douhao.R;
import so.isu.douhao.ui.Fragments.ChoiceAvatarFragment;
import so.isu.douhao.ui.Fragments.ChoiceMediaDialogFragment;
import so.isu.douhao.ui.Fragments.LoginFragment;
import so.isu.douhao.ui.Fragments.LogoFragment;
import so.isu.douhao.ui.Fragments.RegisterStep1Fragment;
import so.isu.douhao.ui.Fragments.RegisterStep2Fragment;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.file.FileManager;
import so.isu.douhao.util.imageutil.CompressImage;
import so.isu.douhao.util.imageutil.CompressImageInterface;
import so.isu.douhao.util.imageutil.ImageUtility;

/**
 * 程序名：douhao<br/>
 * 类名称：AccountActivity<br/>
 *
 */
public class AccountActivity extends FragmentActivity
		implements LoginFragment.LoginFragmentCallbackInterface,
		RegisterStep1Fragment.RegisterStep1CallbackInterface {

    /**
     * Request code sent with the camera intent and matched in onActivityResult; gallery and crop
     * results are matched against the literal codes 9162 and 6709 instead.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;


	/**
	 * Selects which container switchFragment acts on.
	 */
	private static final int WHERE_ACCOUNT = 1;
	private static final int WHERE_HEAD = 2;
	/** 页变量 */
	private static final int PAGE_LOGO = 1;
	/**
	 * Page values overlap across containers: PAGE_LOGO and PAGE_LOGIN are both 1, and
	 * PAGE_REGISTER1 and PAGE_CHOICEAVATAR are both 2. A page number only has meaning together
	 * with a WHERE_ value.
	 */
	private static final int PAGE_LOGIN = 1;
	private static final int PAGE_REGISTER1 = 2;
	private static final int PAGE_REGISTER2 = 3;
	private static final int PAGE_CHOICEAVATAR = 2;

	/** 帐号页面 */
	private LoginFragment loginFragment = null;
	private LogoFragment logoFragment = null;
	private RegisterStep1Fragment registerStep1Fragment = null;
	private RegisterStep2Fragment registerStep2Fragment = null;

	/** 头像页 */
	private ChoiceAvatarFragment choiceAvatarFragment = null;

	// 选择头像的dialogfragemnt
	private ChoiceMediaDialogFragment.ItemClickListener itemClickListener = new ChoiceMediaDialogFragment.ItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			// Position 0 launches the camera and position 1 the gallery picker through Crop. Any
			// other position does nothing.
			switch (position) {
			case 0:
				dispatchTakePictureIntent();
				break;
			case 1:
				Crop.pickImage(AccountActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Field initializers run in textual order, so itemClickListener above is already set when the
	 * dialog is built here; moving this line above it would pass null.
	 */
	private ChoiceMediaDialogFragment choiceMediaDialogFragment = ChoiceMediaDialogFragment.newInstance(itemClickListener, true);

	/**
	 * 初始化Fragments，判断是否为被回复的Fragments
	 * 
	 * @param savedInstanceState
	 */
	private void instantiateFragments(Bundle savedInstanceState) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		// With a saved bundle the fragments are looked up again under the class-name keys written
		// in onSaveInstanceState, instead of being added a second time.
		if (savedInstanceState != null) {
			// 恢复已经存在的Fragments
			logoFragment = (LogoFragment) fragmentManager.getFragment(
					savedInstanceState, LogoFragment.class.getName());
			loginFragment = (LoginFragment) fragmentManager.getFragment(
					savedInstanceState, LoginFragment.class.getName());
			registerStep1Fragment = (RegisterStep1Fragment) fragmentManager
					.getFragment(savedInstanceState,
							RegisterStep1Fragment.class.getName());
			registerStep2Fragment = (RegisterStep2Fragment) fragmentManager
					.getFragment(savedInstanceState,
							RegisterStep2Fragment.class.getName());
			choiceAvatarFragment    = (ChoiceAvatarFragment) fragmentManager.getFragment(savedInstanceState, ChoiceAvatarFragment.class.getName());
		} else {
			// 创建所有的Fragments
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			logoFragment = LogoFragment.newInstance();
			loginFragment = LoginFragment.newInstance();
			registerStep1Fragment = RegisterStep1Fragment.newInstance();
			registerStep2Fragment = RegisterStep2Fragment.newInstance();
			choiceAvatarFragment  = ChoiceAvatarFragment.newInstance();
			// Each fragment is tagged with its class name and hidden right away; switchFragment
			// later decides which one in each container becomes visible.
			transaction.add(R.id.head_container, logoFragment,
					LogoFragment.class.getName()).hide(logoFragment);
			transaction.add(R.id.account_container, loginFragment,
					LoginFragment.class.getName()).hide(loginFragment);
			transaction
					.add(R.id.account_container, registerStep1Fragment,
							RegisterStep1Fragment.class.getName())
					.hide(registerStep1Fragment);
			transaction
					.add(R.id.account_container, registerStep2Fragment,
							RegisterStep2Fragment.class.getName())
					.hide(registerStep2Fragment);
			transaction
					.add(R.id.head_container, choiceAvatarFragment,
							ChoiceAvatarFragment.class.getName())
					.hide(choiceAvatarFragment);

			// The commit is scheduled rather than run at once, and the show transactions issued
			// from onCreate are queued after it, so the fragments are attached before they are
			// shown.
			transaction.commit();
		}
	}

	/**
	 * 重写此函数，保存Fragment
	 * 
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FragmentManager manager = getSupportFragmentManager();

		// These keys must match the ones read back in instantiateFragments.
		manager.putFragment(outState, LogoFragment.class.getName(),
				logoFragment);
		manager.putFragment(outState, LoginFragment.class.getName(),
				loginFragment);
		manager.putFragment(outState, RegisterStep1Fragment.class.getName(),
				registerStep1Fragment);
		manager.putFragment(outState, RegisterStep2Fragment.class.getName(),
				registerStep2Fragment);
        manager.putFragment(outState, ChoiceAvatarFragment.class.getName(), choiceAvatarFragment);

		// The page numbers and photo path are saved alongside the fragments so onCreate can
		// restore the visible pages and a pending camera capture.
		outState.putInt("mCurrentAcountFragmentContainer",
				mCurrentAcountFragmentContainer);
		outState.putInt("mCurrentHeadFragmentContainer",
				mCurrentHeadFragmentContainer);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		instantiateFragments(savedInstanceState);
		
		// 屏幕旋转重建ACTIVITY
		if (savedInstanceState != null) {
			// Restored page numbers replace the field defaults (login and logo) before the two
			// switchFragment calls below show them again.
			mCurrentAcountFragmentContainer = savedInstanceState
					.getInt("mCurrentAcountFragmentContainer");
			mCurrentHeadFragmentContainer = savedInstanceState
					.getInt("mCurrentHeadFragmentContainer");
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		// Runs on every creation, on first start to show login and logo, and after recreation to
		// show the saved pages.
		switchFragment(WHERE_ACCOUNT,mCurrentAcountFragmentContainer);
		switchFragment(WHERE_HEAD, mCurrentHeadFragmentContainer);

	}

	private void showLoginFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Hides both register steps and shows login with a fade.
		ft.hide(registerStep1Fragment);
		ft.hide(registerStep2Fragment);
		ft.show(loginFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	private void showLogoFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(choiceAvatarFragment);
		ft.show(logoFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	private void showRegisterStep1Fragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Only the login page is hidden here; register step 2 is left as it is.
		ft.hide(loginFragment);
		ft.show(registerStep1Fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	private void showRegisterStep2Fragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(loginFragment);
		ft.hide(registerStep1Fragment);
		ft.show(registerStep2Fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	private void showchoiceAvatarFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(logoFragment);
		ft.show(choiceAvatarFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * 切换用户中心的fragment
	 */
	private int mCurrentAcountFragmentContainer = PAGE_LOGIN;
	private int mCurrentHeadFragmentContainer = PAGE_LOGO;

	/**
	 * Records the requested page for the chosen container before showing it, so
	 * onSaveInstanceState stores the last requested page even when it matches no case. A where
	 * value other than the two WHERE_ constants changes nothing.
	 */
	public void switchFragment(int where, int whice) {
		if (where == WHERE_ACCOUNT) {
			mCurrentAcountFragmentContainer = whice;
			switch (whice) {
			case PAGE_LOGIN:
				showLoginFragment();
				break;
			case PAGE_REGISTER1:
				showRegisterStep1Fragment();
				break;
			case PAGE_REGISTER2:
				showRegisterStep2Fragment();
				break;
			default:
				break;
			}
		} else if (where == WHERE_HEAD) {
			mCurrentHeadFragmentContainer = whice;
			switch (whice) {
			case PAGE_LOGO:
				showLogoFragment();
				break;
			case PAGE_CHOICEAVATAR:
				showchoiceAvatarFragment();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void gotoRegisterStep1() {
		switchFragment(WHERE_ACCOUNT, PAGE_REGISTER1);
	}

	@Override
	public void gotoLogin() {
		// 1 is the value of PAGE_LOGIN.
		switchFragment(WHERE_ACCOUNT, 1);
	}

	@Override
	public void gotoRegisterStep2() {
		// WHERE_HEAD and PAGE_CHOICEAVATAR are both 2, so this shows the avatar chooser in the
		// head container before moving the account area to step 2.
		switchFragment(WHERE_HEAD, WHERE_HEAD);
		switchFragment(WHERE_ACCOUNT, PAGE_REGISTER2);
	}

    //补图相关
    private String mCurrentPhotoPath;
	
    
    /**
     * 使用照相机获取图片
     */
    private void dispatchTakePictureIntent() {
        // The camera starts only when some activity resolves the intent and an upload file was
        // created; otherwise the tap does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动相机
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = FileManager.generateUploadImageFile();
            if (photoFile != null) {
                // The camera writes to the EXTRA_OUTPUT file, so its path is kept here, and
                // onSaveInstanceState saves it, in case the activity is recreated before the
                // result returns.
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent,
                        CAMERA_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 9162: 图库选图返回；6709: 剪切返回
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            // 获取图库的图片后进入了此处，执行剪切操作
            final File imageFile = FileManager.generateUploadImageFile();
            // The picked gallery image is compressed into a fresh upload file. Cropping starts
            // only when the complete callback reports success; on failure nothing further happens.
            CompressImage.compress(result.getData(), imageFile, new CompressImageInterface() {
                @Override
                public void prepare() {
                    // 压缩前
                }

                @Override
                public void progress(int cur, int total) {
                    // 压缩中
                }

                @Override
                public void complete(boolean success) {
                    // 压缩后
                    if (success) {
                        beginCrop(Uri.fromFile(imageFile));
                    }
                }
            });
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // 照相这里返回了
            File imageFile = FileManager.generateUploadImageFile();
            // Reads the photo the camera wrote to mCurrentPhotoPath, with 1270 and 1270 as the
            // size arguments, and saves it again into a new upload file that becomes the crop
            // source.
            Bitmap bitmap = ImageUtility.readBitmapFromFile(mCurrentPhotoPath, 1270, 1270);
            ImageUtility.saveBitmapToFile(bitmap, imageFile);
            beginCrop(Uri.fromFile(imageFile));
        } else if (requestCode == 6709) {
            // Crop results are passed on whatever the result code, so handleCrop also sees cancels
            // and errors.
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // The crop writes its square output, capped at 256 by 256, into a new temp file, and its
        // result comes back through onActivityResult.
        Uri outputUri = Uri.fromFile(FileManager.generateTempImageFile());
        new Crop(source)
                .output(outputUri)
                .asSquare()
                .withMaxSize(256, 256)
                .start(AccountActivity.this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success the cropped image URI goes to the avatar fragment, which getImageURI reads
        // back. Code 404 carries an error shown as a 2000 ms toast, and any other code is ignored.
        if (resultCode == RESULT_OK) {
        	choiceAvatarFragment.setImageURI(Crop.getOutput(result));
        } else if (resultCode == 404) {
           // 剪切出错
           SuperToast.create(this, Crop.getError(result).getMessage(), 2000).show();
        }
    }

    public void showChoiceMediaDialogFragment() {
    	// The same dialog instance, created at field initialization, is reused for every show.
    	choiceMediaDialogFragment.show(getSupportFragmentManager(), "Choice Media Dialog Fragment");
    }
    
    
    /**
     * Return the URI of the chosen avatar image
     * 
     * @return
     */
    public Uri getImageURI() {
    	// Delegates to the avatar fragment, so the URI is whatever handleCrop last set there.
    	return choiceAvatarFragment.getImageURI();
    }
}
