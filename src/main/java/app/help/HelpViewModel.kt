package app.help

import androidx.lifecycle.ViewModel

/**
 * Holds the two help addresses the help links open: the FAQ page and the WhatsApp support number
 * (an empty number opens WhatsApp without a preset contact).
 */
class HelpViewModel(
    val faqUrl: String = "https://issuer.example/preguntas-frecuentes/",
    val whatsAppPhoneNumber: String = "",
) : ViewModel()
