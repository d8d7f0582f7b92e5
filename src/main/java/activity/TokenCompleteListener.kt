package activity

import app.mainscreen.MainViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Hands the messaging token, once it arrives, to the main view model. */
class TokenCompleteListener(private val viewModel: MainViewModel) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) task.result?.let { viewModel.registerToken(it) }
    }
}
