/*
 * Lets the user set a profile photo from the gallery or the camera, show it and send it onward as
 * image bytes. ProfileImageScreen holds the chosen Uri and a pending flag, and fills them from
 * gallery and camera launchers that the view model starts through photo-source actions.
 * ProfileImageContent decodes that Uri into a 512 by 512 square bitmap while the flag is set,
 * compresses it to JPEG and sends the bytes through the event handler as the update-image event.
 * ProfileImage then draws the local bitmap, the remote URL or a placeholder, beside localized
 * texts and the buttons the output supplies.
 */
package com.renmedex.composeui.account.profile

import account.deletion.EditProfileContract
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.util.Log
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.buttonstyle.SizedGradientButtonPanel
import app.localization.context as localizationContext
import app.reservation.ui.CommonViewModelComposable
import app.reservation.ui.LocalEventHandler
import app.textfield.RichText as ParagraphText
import app.viewmodel.ViewModelEvent
import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import com.renmedex.R
import com.renmedex.common.utils.ComposeFileProvider
import email.parse
import java.io.ByteArrayOutputStream
import kotlin.math.min
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import app.icons.resolveIcon

/**
 * Only when there is neither a bitmap nor a URL is the painter the placeholder itself, so only
 * then does it get the fixed 128 dp size; otherwise size comes from the caller's modifier.
 */
@Composable
fun ProfileImage(
    imageUrl: String?,
    bitmap: Bitmap?,
    modifier: Modifier = Modifier,
) {
    val placeholder = painterResource(R.drawable.profile_placeholder)
    // A local bitmap wins over the remote image; the placeholder is shown when neither is there
    val image: Painter = bitmap?.let { BitmapPainter(it.asImageBitmap()) }
        ?: imageUrl?.let {
            // Loads the URL through the loader from the composition local and shows the
            // placeholder while loading.
            rememberAsyncImagePainter(
                model = it,
                imageLoader = LocalImageLoader.current,
                placeholder = placeholder,
            )
        }
        ?: placeholder

    Image(
        image,
        contentDescription = null,
        modifier = if (image == placeholder) modifier.size(128.dp) else modifier,
    )
}

@Composable
fun <Event : ViewModelEvent> ProfileImageContent(
    output: EditProfileContract.EditProfileOutput<Event>,
    uri: Uri?,
    isLoading: Boolean,
    dismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Decoding runs during composition, once per uri and loading flag, and only while the caller
    // reports a fresh image; with no uri or no pending image, the bitmap is null and the remote or
    // placeholder image shows instead.
    val contentResolver = LocalContext.current.contentResolver
    // Keyed on both values, so the decode reruns whenever either changes; in the camera flow the
    // Uri is set with the flag false, giving null, and the same Uri is decoded only once the flag
    // turns true.
    val transformedBitmap = remember(uri, isLoading) {
        if (uri == null) {
            null
        } else if (isLoading) {
            // ImageDecoder exists from API 28; older devices use MediaStore instead, and nothing
            // here catches a decode failure.
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            }
            // Crop to a centred square, then scale it down
            val dimension = min(bitmap.width, bitmap.height)
            // With equal target width and height this keeps the centred square, so a 4000 by 3000
            // photo becomes 3000 by 3000 before being scaled to 512 by 512.
            val thumbImage = ThumbnailUtils.extractThumbnail(bitmap,
                dimension,
                dimension)
            // The last argument turns off filtering during scaling.
            Bitmap.createScaledBitmap(thumbImage,
                512,
                512,
                false)
        } else {
            null
        }
    }

    // Requests the camera permission; the result is only logged.
    val pickImageFromCameraRollLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        Log.d("ProfileImageView", if (isGranted) "PERMISSION GRANTED" else "PERMISSION DENIED")
    }
    val context = LocalContext.current
    // Keyed on Unit, so this runs once each time the content enters composition, and asks for the
    // permission only if it is not already granted.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.d("ProfileImageView", "Code requires permission")
        } else {
            pickImageFromCameraRollLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    val scope = rememberCoroutineScope()
    val eventHandler = LocalEventHandler.current

    // Hand the picked image over as JPEG bytes (if not null)
    LaunchedEffect(transformedBitmap) {
        if (transformedBitmap != null) {
            // Runs in the composable's own scope, so the job is not tied to this effect and is
            // cancelled only when the composable leaves composition.
            scope.launch {
                val stream = ByteArrayOutputStream()
                // JPEG at quality 80 on the 0 to 100 scale, written to an in-memory stream.
                transformedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)

                val imageData = stream.toByteArray()
                eventHandler.handle(output.updateImageEvent, imageData)
            }
        }
    }

    // The close and confirm row appears only when the output carries an upload event; the confirm
    // button sends that event with a null payload.
    output.uploadImageEvent?.let { event ->
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            TextButton(onClick = dismiss) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
            // Confirm is offered only once a Uri exists, and the spinner follows the output's
            // loading state, not the isLoading parameter.
            if (uri != null) {
                if (output.isLoading) {
                    CircularProgressIndicator()
                } else {
                    TextButton(onClick = { eventHandler.handle(event, null) }) {
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                }
            }
        }
    }

    // A null localization context or string becomes empty text before being parsed with the style
    // and colour tokens.
    ParagraphText(
        localizationContext?.getString(R.string.l_user_profile_photo_header).orEmpty().parse(
            TextStyleToken.HEADLINE,
            ColorToken.PRIMARY_LABEL,
        ),
        modifier,
    )
    ParagraphText(
        localizationContext?.getString(R.string.l_user_profile_photo_info).orEmpty().parse(
            TextStyleToken.BODY,
            ColorToken.ALERT,
        ),
        modifier,
    )

    // The circle clip applies to every image, the placeholder included.
    ProfileImage(imageUrl = output.imageUrl, bitmap = transformedBitmap, modifier.clip(CircleShape))

    // The output builds its buttons from whether the device has any camera; the panel is drawn
    // only when it returns a list.
    output.buttonList(context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY), true)?.let { SizedGradientButtonPanel(it, modifier) }
}

/**
 * Owns the picked Uri and pending flag, so they survive recomposition of the content below.
 */
@Composable
fun ProfileImageScreen(
    dismiss: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EditProfileContract = koinViewModel(),
) {
    // Photo picker and camera launchers
    var imageUri by remember { mutableStateOf<Uri?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    // A cancelled pick returns null, which clears both the flag and the current image.
    val pickImageFromGalleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        isLoading = uri != null
        imageUri = uri
    }
    // The photo is written to the Uri already stored in imageUri, so only the flag needs setting
    // here.
    val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
        isLoading = success
    }
    val context = LocalContext.current

    CommonViewModelComposable(
        debugName = "ProfileImageView",
        viewModel = viewModel,
        onAction = { photoSource: EditProfileContract.PhotoSource ->
            when (photoSource) {
                EditProfileContract.PhotoSource.CHOOSE_PHOTO -> pickImageFromGalleryLauncher.launch("image/*")
                EditProfileContract.PhotoSource.TAKE_PHOTO -> {
                    // Clearing the flag first keeps the new, still-empty file from being decoded
                    // until the camera reports success.
                    isLoading = false
                    val uri = ComposeFileProvider.getImageUri(context)
                    imageUri = uri
                    takePictureLauncher.launch(uri)
                }
                // Here DISMISS only closes the screen.
                EditProfileContract.PhotoSource.DISMISS -> dismiss()
            }
        },
        content = { output ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProfileImageContent(output, imageUri, isLoading, dismiss)
            }
        }
    )
}
