/*
 * Serves the RestaurantsApi operations from a fixed in-memory list of restaurants, decoded once
 * from an embedded JSON array, with no network access. getAllRestaurants and searchRestaurants
 * both return that list as decoded. getSuggestions derives distinct city names and their locations
 * from it. getRestaurant looks one entry up by id and returns an enriched copy carrying a weekly
 * discount schedule, mealtime hours, opening hours and per-date table availability computed from
 * the current clock. All four methods share the companion list, so a change made to it elsewhere
 * is seen by every instance and every later call, and no call order is required.
 */
package app.mock

import api.RestaurantsApi
import app.domain.Coordinates
import domain.DecimalAmount
import app.domain.NamedLocation
import app.domain.Restaurant
import errors.ServerError
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import kotlinx.datetime.LocalTime
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import java.time.DayOfWeek

/**
 * Each operation runs synchronously against the companion list. None of the suspend functions
 * actually suspends; the modifier is there because an override must match the interface's suspend
 * signature. Successful results carry status 200, and the only ErrorResult path is the 404 in
 * getRestaurant for an unknown id. Instances hold no state of their own, so creating several of
 * them changes nothing: they all read and return the same restaurants list.
 */
class RestaurantRepositoryImpl: RestaurantsApi {

  /**
   * Keeping the data at class level means it is decoded once, when the class is first initialized
   * on the JVM, rather than per instance or per call. A decoding failure therefore shows up as an
   * error on that first use of the class, not as an ErrorResult from any method. toMutableList
   * makes the list changeable, so other code may add or remove entries, and every method below
   * reads whatever the list holds at call time.
   */
  companion object {
    @JvmField
    val restaurants = Json.decodeFromString(
      ListSerializer(Restaurant.serializer()),
      """
        [
          {
            "id": 19,
            "name": "Restaurante Alfa",
            "details": "Deleitate con nuestra comida mexicana en un ambiente inmejorable. Disfruta de nuestros tragos y mitología, escuchando a nuestro mariachi y con las vistas de nuestra espectacular terraza, ubicados en la mejor zona de Puebla.",
            "localizedDetails": null,
            "email": "contacto@restaurante-alfa.example",
            "phone": "555 010 0001",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/19-1.jpeg",
              "https://images.example/images/19-2.jpeg",
              "https://images.example/images/19-3.jpeg",
              "https://images.example/images/19-4.jpeg",
              "https://images.example/images/19-5.jpeg",
              "https://images.example/images/19-6.jpeg",
              "https://images.example/images/19-7.jpeg",
              "https://images.example/images/19-8.jpeg",
              "https://images.example/images/19-9.jpeg",
              "https://images.example/images/19-10.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "MEXICAN"
            ],
            "categories": [],
            "owner": 102,
            "days": null,
            "hours": null,
            "mealtimes": [
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Lomas de Angelópolis",
              "street": "Calle Ejemplo",
              "postalCode": "72830",
              "exteriorNumber": "100",
              "interiorNumber": "1",
              "location": {
                "latitude": 19.019,
                "longitude": -98.219
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 13,
            "name": "Cafetería Beta Uno",
            "details": "Una visita a Beta es, sin duda alguna, una experiencia sensorial completa: siempre cuidan lo que tomas y comes, el café se prepara con tiempo y por expertos, la comida se hace al momento y con ingredientes locales, lo que no solamente te asegura calidad y frescura, sino que contribuye al comercio local; el vino y la cerveza están escogidos para ser la pareja perfecta de tus platillos; y claro que la música es de los detalles que bañan de magia este paraíso.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0002",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/13-1.jpeg",
              "https://images.example/images/13-2.jpeg",
              "https://images.example/images/13-3.jpeg",
              "https://images.example/images/13-4.jpeg",
              "https://images.example/images/13-5.jpeg",
              "https://images.example/images/13-6.jpeg",
              "https://images.example/images/13-7.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "INTERNATIONAL"
            ],
            "categories": [],
            "owner": 51,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "San Andres Cholula",
              "suburb": "Santiago Xicotenco",
              "street": "Calle Ejemplo",
              "postalCode": "72810",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.013,
                "longitude": -98.213
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 10,
            "name": "Cafetería Beta Dos",
            "details": "Una visita a Beta es, sin duda alguna, una experiencia sensorial completa: siempre cuidan lo que tomas y comes, el café se prepara con tiempo y por expertos, la comida se hace al momento y con ingredientes locales, lo que no solamente te asegura calidad y frescura, sino que contribuye al comercio local; el vino y la cerveza están escogidos para ser la pareja perfecta de tus platillos; y claro que la música es de los detalles que bañan de magia este paraíso.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0003",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/10-1.jpeg",
              "https://images.example/images/10-2.jpeg",
              "https://images.example/images/10-3.jpeg",
              "https://images.example/images/10-4.jpeg",
              "https://images.example/images/10-5.jpeg",
              "https://images.example/images/10-6.jpeg",
              "https://images.example/images/10-7.jpeg",
              "https://images.example/images/10-8.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "INTERNATIONAL"
            ],
            "categories": [],
            "owner": 50,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "La Paz",
              "street": "Calle Ejemplo",
              "postalCode": "72160",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.010,
                "longitude": -98.210
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 24,
            "name": "Cafetería Beta Tres",
            "details": "Una visita a Beta es, sin duda alguna, una experiencia sensorial completa: siempre cuidan lo que tomas y comes, el café se prepara con tiempo y por expertos, la comida se hace al momento y con ingredientes locales, lo que no solamente te asegura calidad y frescura, sino que contribuye al comercio local; el vino y la cerveza están escogidos para ser la pareja perfecta de tus platillos; y claro que la música es de los detalles que bañan de magia este paraíso.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0003",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/24-1.jpeg",
              "https://images.example/images/24-2.jpeg",
              "https://images.example/images/24-3.jpeg",
              "https://images.example/images/24-4.jpeg",
              "https://images.example/images/24-5.jpeg",
              "https://images.example/images/24-6.jpeg",
              "https://images.example/images/24-7.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "MEXICAN"
            ],
            "categories": [],
            "owner": 46,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "San Andrés Cholula",
              "street": "Calle Ejemplo",
              "postalCode": "72810",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.024,
                "longitude": -98.224
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 23,
            "name": "Restaurante Gamma",
            "details": "Mariscos Frescos estilo Sinaloa.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0004",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/23-1.jpeg",
              "https://images.example/images/23-2.jpeg",
              "https://images.example/images/23-3.jpeg",
              "https://images.example/images/23-4.jpeg",
              "https://images.example/images/23-5.jpeg",
              "https://images.example/images/23-6.jpeg",
              "https://images.example/images/23-7.jpeg",
              "https://images.example/images/23-8.jpeg",
              "https://images.example/images/23-9.jpeg",
              "https://images.example/images/23-10.jpeg",
              "https://images.example/images/23-11.jpeg",
              "https://images.example/images/23-12.jpeg"
            ],
            "priceCategory": 1,
            "cuisines": [
              "MEDITERRANEAN"
            ],
            "categories": [],
            "owner": 25,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Villa Posadas",
              "street": "Calle Ejemplo",
              "postalCode": "72060",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.023,
                "longitude": -98.223
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 22,
            "name": "Bar Delta",
            "details": "El mejor lugar para cantar. Conoce nuestra nueva ubicación en Plaza Ejemplo. Diviértete con tus amigos y prueba nuestros sushi y snacks americanos.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0005",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/22-1.jpeg",
              "https://images.example/images/22-2.jpeg",
              "https://images.example/images/22-3.jpeg",
              "https://images.example/images/22-4.jpeg",
              "https://images.example/images/22-5.jpeg",
              "https://images.example/images/22-6.jpeg",
              "https://images.example/images/22-7.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "INTERNATIONAL"
            ],
            "categories": [],
            "owner": 102,
            "days": null,
            "hours": null,
            "mealtimes": [
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Lomas de San Alfonso",
              "street": "Calle Ejemplo",
              "postalCode": "72575",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.022,
                "longitude": -98.222
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 26,
            "name": "Restaurante Épsilon",
            "details": "Restaurante de mariscos estilo Sinaloa comida del Pacifico.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0006",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/26-1.jpeg",
              "https://images.example/images/26-2.jpeg",
              "https://images.example/images/26-3.jpeg",
              "https://images.example/images/26-4.jpeg",
              "https://images.example/images/26-5.jpeg"
            ],
            "priceCategory": 1,
            "cuisines": [
              "MEDITERRANEAN"
            ],
            "categories": [],
            "owner": 27,
            "days": null,
            "hours": null,
            "mealtimes": [
              "LUNCH"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Puebla",
              "street": "Calle Ejemplo",
              "postalCode": "72180",
              "exteriorNumber": "100",
              "interiorNumber": "1",
              "location": {
                "latitude": 19.026,
                "longitude": -98.226
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 25,
            "name": "Restaurante Zeta",
            "details": "La cocina de Zeta se ha orientado a promover la integración de diferentes culturas desde un enfoque de respeto a las diferentes tradiciones, pero flexible y dinámico en cuanto a la interpretación de las mismas. La estrategia del chef consistió en la evocación de un territorio o de una cultura gastronómica a partir de la utilización de sus sabores emblemáticos, más que en enfocarse a seguir de manera rigurosa recetarios tradicionales. Zeta es el restaurante que ha dado a Carlos Ejemplo reconocimiento dentro y fuera de México. La diversidad de sus sabores es una opción que ha enriquecido y estimulado el dinamismo en la escena culinaria poblana.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0007",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/25-1.jpeg",
              "https://images.example/images/25-2.jpeg",
              "https://images.example/images/25-3.jpeg",
              "https://images.example/images/25-4.jpeg",
              "https://images.example/images/25-5.jpeg",
              "https://images.example/images/25-6.jpeg",
              "https://images.example/images/25-7.jpeg",
              "https://images.example/images/25-8.jpeg"
            ],
            "priceCategory": 3,
            "cuisines": [
              "MEXICAN"
            ],
            "categories": [],
            "owner": 45,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "San Andres Cholula",
              "suburb": "San Martinito",
              "street": "Calle Ejemplo",
              "postalCode": "72825",
              "exteriorNumber": "100",
              "interiorNumber": "1",
              "location": {
                "latitude": 19.025,
                "longitude": -98.225
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 32,
            "name": "Restaurante Eta",
            "details": "Ofreciendo comida Italiana / Mediterránea. Coctelería de autor, música disco / house y el mejor servicio desde hace 22 años. ",
            "localizedDetails": null,
            "email": "contacto@restaurante-eta.example",
            "phone": "5550100008",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/32-1.jpeg",
              "https://images.example/images/32-2.jpeg",
              "https://images.example/images/32-3.jpeg",
              "https://images.example/images/32-4.jpeg",
              "https://images.example/images/32-5.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "INTERNATIONAL"
            ],
            "categories": [],
            "owner": 105,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "La Paz",
              "street": "Calle Ejemplo",
              "postalCode": "72160",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.032,
                "longitude": -98.232
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 28,
            "name": "Restaurante Theta",
            "details": "Ganaderia con Carniceria y Servicio de Restaurante. Carne con un proceso de crianza natural. CRIAMOS - CORTAMOS - SERVIMOS.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0009",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/28-1.jpeg",
              "https://images.example/images/28-2.jpeg",
              "https://images.example/images/28-3.jpeg",
              "https://images.example/images/28-4.jpeg",
              "https://images.example/images/28-5.jpeg",
              "https://images.example/images/28-6.jpeg",
              "https://images.example/images/28-7.jpeg",
              "https://images.example/images/28-8.jpeg",
              "https://images.example/images/28-9.jpeg"
            ],
            "priceCategory": 3,
            "cuisines": [
              "SPANISH"
            ],
            "categories": [],
            "owner": 52,
            "days": null,
            "hours": null,
            "mealtimes": [
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "La Paz",
              "street": "Calle Ejemplo",
              "postalCode": "72160",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.028,
                "longitude": -98.228
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 3,
            "name": "Bistró Iota Uno",
            "details": "Somos un concepto “100% Bistró Francés” . Manejamos productos únicos y de calidad, ofreciendo una gran variedad de platillos con diferentes sabores, texturas, aromas y distintas opciones de bebidas siempre destacando nuestra excelente atención a todos nuestros comensales.",
            "localizedDetails": null,
            "email": null,
            "phone": "555 010 0010",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/3-1.jpg"
            ],
            "priceCategory": 3,
            "cuisines": [
              "FRENCH"
            ],
            "categories": [],
            "owner": 49,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "San Andrés Cholula",
              "suburb": "Centro",
              "street": "Calle Ejemplo",
              "postalCode": "72810",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.003,
                "longitude": -98.203
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 9,
            "name": "Bistró Iota Dos",
            "details": "Desarrollamos platillos que en su mayoría existen como tradición en las regiones de Francia. Buscamos lograr un estándar de satisfacción total con nuestros comensales, innovando y manteniendo la más alta calidad para que tu experiencia se vuelva inolvidable. ¡Bon appétit!",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0011",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/9-1.jpg",
              "https://images.example/images/9-2.jpg",
              "https://images.example/images/9-3.jpg"
            ],
            "priceCategory": 3,
            "cuisines": [
              "FRENCH"
            ],
            "categories": [],
            "owner": 49,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Huexotitla",
              "street": "Calle Ejemplo",
              "postalCode": "72420",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.009,
                "longitude": -98.209
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 4,
            "name": "Bistró Iota Tres",
            "details": "Somos un concepto “100% Bistró Francés” . Manejamos productos únicos y de calidad, ofreciendo una gran variedad de platillos con diferentes sabores, texturas, aromas y distintas opciones de bebidas siempre destacando nuestra excelente atención a todos nuestros comensales.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0012",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/4-1.jpg",
              "https://images.example/images/4-2.jpg",
              "https://images.example/images/4-3.jpg",
              "https://images.example/images/4-4.jpg",
              "https://images.example/images/4-5.jpg"
            ],
            "priceCategory": 3,
            "cuisines": [
              "FRENCH"
            ],
            "categories": [],
            "owner": 49,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "La Paz",
              "street": "Calle Ejemplo",
              "postalCode": "72160",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.004,
                "longitude": -98.204
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 14,
            "name": "Bistró Iota Cuatro ",
            "details": "Somos un concepto “100% Bistró Francés” . Manejamos productos únicos y de calidad, ofreciendo una gran variedad de platillos con diferentes sabores, texturas, aromas y distintas opciones de bebidas siempre destacando nuestra excelente atención a todos nuestros comensales.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0013",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/14-1.jpg",
              "https://images.example/images/14-2.jpg",
              "https://images.example/images/14-3.jpg",
              "https://images.example/images/14-4.jpg"
            ],
            "priceCategory": 3,
            "cuisines": [
              "FRENCH"
            ],
            "categories": [],
            "owner": 49,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Tlaxcala",
              "suburb": "San Miguel Xoxtla",
              "street": "Calle Ejemplo",
              "postalCode": "90730",
              "exteriorNumber": "",
              "interiorNumber": null,
              "location": {
                "latitude": 19.014,
                "longitude": -98.214
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 21,
            "name": "Bar Kappa",
            "details": "Ven a disfrutar de nuestra banda en vivo y revive los éxitos de los 80's, 90's y 2000's. Prueba nuestro delicioso sushi y snacks americanos. Estamos en Plaza Ejemplo, la mejor zona de Puebla.",
            "localizedDetails": null,
            "email": "",
            "phone": "5550100014",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/21-1.jpeg",
              "https://images.example/images/21-2.jpeg",
              "https://images.example/images/21-3.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "INTERNATIONAL"
            ],
            "categories": [],
            "owner": 102,
            "days": null,
            "hours": null,
            "mealtimes": [
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Lomas de Angelopolis",
              "street": "Calle Ejemplo",
              "postalCode": "72830",
              "exteriorNumber": "",
              "interiorNumber": null,
              "location": {
                "latitude": 19.021,
                "longitude": -98.221
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 5,
            "name": "Restaurante Lambda",
            "details": "Somos un restaurante de mariscos y mezcaleria. También contamos con área de niños y servicio de niñera.",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0015",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/5-1.jpeg",
              "https://images.example/images/5-2.jpeg",
              "https://images.example/images/5-3.jpeg",
              "https://images.example/images/5-4.jpeg",
              "https://images.example/images/5-5.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "MEDITERRANEAN"
            ],
            "categories": [],
            "owner": 48,
            "days": null,
            "hours": null,
            "mealtimes": [
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Concepción la Cruz",
              "street": "Calle Ejemplo",
              "postalCode": "72820",
              "exteriorNumber": "100",
              "interiorNumber": "1",
              "location": {
                "latitude": 19.005,
                "longitude": -98.205
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 8,
            "name": "Café Mu Uno",
            "details": "Toma como inspiración el arte, vanguardista , estilo, contraste y alegría del la ciudad de New York, es un concepto creado para trasladar a través de tus sentidos a un lugar fuera de lo común a la ciudad de New York. Especialista en barra de café gourmet, tambien cuenta con una extensa variedad de productos que van desde desayunos, sandwiches, paninis, ensaladas, hasta una fina selección de carnes, y quesos acompañada por una selecta carta de vinos y bebidas especiales preparadas con alcohol, que permiten a los clientes la opción de un ambiente mas lounge para disfrutar la noche.",
            "localizedDetails": null,
            "email": "contacto@cafe-mu.example",
            "phone": " 555 010 0016",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/8-1.jpg",
              "https://images.example/images/8-2.jpg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "MEXICAN"
            ],
            "categories": [],
            "owner": 79,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Unidad Civica 5 de Mayo",
              "street": "Calle Ejemplo",
              "postalCode": "72260",
              "exteriorNumber": "100",
              "interiorNumber": "1",
              "location": {
                "latitude": 19.008,
                "longitude": -98.208
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 2,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 27,
            "name": "Café Mu Dos",
            "details": "Toma como inspiración el arte, vanguardista , estilo, contraste y alegría del la ciudad de New York, es un concepto creado para trasladar a través de tus sentidos a un lugar fuera de lo común a la ciudad de New York. Especialista en barra de café gourmet, tambien cuenta con una extensa variedad de productos que van desde desayunos, sandwiches, paninis, ensaladas, hasta una fina selección de carnes, y quesos acompañada por una selecta carta de vinos y bebidas especiales preparadas con alcohol, que permiten a los clientes la opción de un ambiente mas lounge para disfrutar la noche.",
            "localizedDetails": null,
            "email": "contacto@cafe-mu.example",
            "phone": "5550100017",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/27-1.jpeg",
              "https://images.example/images/27-2.jpeg",
              "https://images.example/images/27-3.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "MEXICAN"
            ],
            "categories": [],
            "owner": 79,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "La Paz",
              "street": "Calle Ejemplo",
              "postalCode": "72169",
              "exteriorNumber": "100",
              "interiorNumber": "1",
              "location": {
                "latitude": 19.027,
                "longitude": -98.227
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 29,
            "name": "Café Mu Tres",
            "details": "Toma como inspiración el arte, vanguardista , estilo, contraste y alegría del la ciudad de New York, es un concepto creado para trasladar a través de tus sentidos a un lugar fuera de lo común a la ciudad de New York. Especialista en barra de café gourmet, tambien cuenta con una extensa variedad de productos que van desde desayunos, sandwiches, paninis, ensaladas, hasta una fina selección de carnes, y quesos acompañada por una selecta carta de vinos y bebidas especiales preparadas con alcohol, que permiten a los clientes la opción de un ambiente mas lounge para disfrutar la noche.",
            "localizedDetails": null,
            "email": "contacto@cafe-mu.example",
            "phone": "555 010 0018",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/29-1.jpeg",
              "https://images.example/images/29-2.jpeg"
            ],
            "priceCategory": 1,
            "cuisines": [
              "MEXICAN"
            ],
            "categories": [],
            "owner": 79,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "Santa Cruz Buena Vista",
              "street": "Calle Ejemplo",
              "postalCode": "72410",
              "exteriorNumber": "",
              "interiorNumber": "1",
              "location": {
                "latitude": 19.029,
                "longitude": -98.229
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          },
          {
            "id": 20,
            "name": "Restaurante Nu",
            "details": "Nu es un restaurante que fusiona a la antigua Toscana con la Italia contemporánea. Se trata de un lugar cálido, amable, sorprendente y acogedor, donde nuestros comensales vivirán una auténtica experiencia gastronómica italiana en un ambiente único y familiar. Los colores, la música, las texturas y el aroma inspiran y transportan, despertando cada uno de nuestros cinco sentidos.${"\u2028\u2028"}",
            "localizedDetails": null,
            "email": "",
            "phone": "555 010 0019",
            "status": "ACTIVE",
            "images": [
              "https://images.example/images/20-1.jpeg",
              "https://images.example/images/20-2.jpeg",
              "https://images.example/images/20-3.jpeg",
              "https://images.example/images/20-4.jpeg",
              "https://images.example/images/20-5.jpeg",
              "https://images.example/images/20-6.jpeg"
            ],
            "priceCategory": 2,
            "cuisines": [
              "MEDITERRANEAN"
            ],
            "categories": [],
            "owner": 24,
            "days": null,
            "hours": null,
            "mealtimes": [
              "BREAKFAST",
              "LUNCH",
              "DINNER"
            ],
            "address": {
              "country": "mx",
              "state": "Puebla",
              "city": "Puebla",
              "suburb": "La Paz",
              "street": "Calle Ejemplo",
              "postalCode": "72160",
              "exteriorNumber": "100",
              "interiorNumber": null,
              "location": {
                "latitude": 19.020,
                "longitude": -98.220
              }
            },
            "timeZone": "America/Mexico_City",
            "promotionMinPeople": 1,
            "promotionMaxPeople": 2,
            "order": null
          }
        ]
      """.trimIndent()
    ).toMutableList()
  }

  /**
   * Looks a restaurant up by id and returns a copy with a fixed schedule. Tuesday discounts only
   * BREAKFAST, Wednesday through Sunday discount all three mealtimes, each with the value 50, and
   * Monday has no Day entry at all. Breakfast runs 9:00–12:00, lunch 12:00–16:00 and dinner
   * 16:00–22:00, each ending where the next begins. openingHours comes from DayOfWeek.values(), so
   * it has an entry for all seven days, Monday included. The schedule ignores the restaurant's own
   * mealtimes list, so an entry listing only DINNER still gets breakfast and lunch discounts.
   */
  override suspend fun getRestaurant(id: Int): ApiResponse<Restaurant, ServerError> {
    // Ids are unique in the JSON, so firstOrNull finds at most one match; if duplicates were
    // added, the earliest entry in list order would win. An unknown id returns at once with
    // ErrorResult carrying 404 and the text "Error", and none of the schedule or table work below
    // runs. The found entry is only read: the enriched value is built through copy and never
    // written back, so restaurants keeps its null days and hours.
    val r = restaurants.firstOrNull { it.id == id } ?: return ErrorResult(404, "Error")
    // Every mock restaurant gets the same weekly schedule, mealtime hours and opening hours (9:00-22:00,
    // which the booking wizard needs to offer time slots)
    val c = r.copy(days = listOf(
      Restaurant.Day(
        day = DayOfWeek.TUESDAY.name,
        discounts = mapOf(
          Restaurant.Mealtime.BREAKFAST to 50,
        )
      ),
      Restaurant.Day(
        day = DayOfWeek.WEDNESDAY.name,
        discounts = mapOf(
          Restaurant.Mealtime.BREAKFAST to 50,
          Restaurant.Mealtime.LUNCH to 50,
          Restaurant.Mealtime.DINNER to 50,
        )
      ),
      Restaurant.Day(
        day = DayOfWeek.THURSDAY.name,
        discounts = mapOf(
          Restaurant.Mealtime.BREAKFAST to 50,
          Restaurant.Mealtime.LUNCH to 50,
          Restaurant.Mealtime.DINNER to 50,
        )
      ),
      Restaurant.Day(
        day = DayOfWeek.FRIDAY.name,
        discounts = mapOf(
          Restaurant.Mealtime.BREAKFAST to 50,
          Restaurant.Mealtime.LUNCH to 50,
          Restaurant.Mealtime.DINNER to 50,
        )
      ),
      Restaurant.Day(
        day = DayOfWeek.SATURDAY.name,
        discounts = mapOf(
          Restaurant.Mealtime.BREAKFAST to 50,
          Restaurant.Mealtime.LUNCH to 50,
          Restaurant.Mealtime.DINNER to 50,
        )
      ),
      Restaurant.Day(
        day = DayOfWeek.SUNDAY.name,
        discounts = mapOf(
          Restaurant.Mealtime.BREAKFAST to 50,
          Restaurant.Mealtime.LUNCH to 50,
          Restaurant.Mealtime.DINNER to 50,
        )
      ),
    ), hours = listOf(
      Restaurant.MealtimeHours(Restaurant.Mealtime.BREAKFAST, LocalTime(9, 0), LocalTime(12, 0)),
      Restaurant.MealtimeHours(Restaurant.Mealtime.LUNCH, LocalTime(12, 0), LocalTime(16, 0)),
      Restaurant.MealtimeHours(Restaurant.Mealtime.DINNER, LocalTime(16, 0), LocalTime(22, 0)),
    ), openingHours = DayOfWeek.values().map { Restaurant.OpeningHours(it.name, LocalTime(9, 0), LocalTime(22, 0)) })
    // The discount days offer their discounts, with tables left, on the dates that can be booked
    // (six weeks from the restaurant's today).
    val today = Clock.System.now().toLocalDateTime(c.timeZone!!).date
    // today is taken in the restaurant's own time zone, so around midnight it can differ from the
    // device's date. The !! throws if timeZone is null, and every JSON entry above supplies one.
    // 0..41 is inclusive, giving 42 consecutive dates that start with today and contain exactly
    // six of each weekday. mapNotNull drops each date whose weekday has no Day, so the six Mondays
    // vanish and 36 TablesDate remain: six Tuesdays holding only BREAKFAST and thirty days holding
    // three mealtimes. Each discount value v becomes Tables(v, 5), so BREAKFAST to 50 gives
    // Tables(50, 5). If today is a Monday, the first entry is tomorrow.
    val tables = (0..41).map { today.plus(it, DateTimeUnit.DAY) }.mapNotNull { date ->
      c.days?.firstOrNull { it.day == date.dayOfWeek.name }?.let { day ->
        Restaurant.TablesDate(date, day.discounts.mapValues { Restaurant.Tables(it.value, 5) })
      }
    }
    // A second copy adds availableTables to the already enriched restaurant. tables reads c.days,
    // so it must be computed from c and not from r. If it were built from r, whose days is still
    // null, the ?. would yield null for every date and the list would be empty. This is the only
    // path in getRestaurant that returns SuccessResult.
    return SuccessResult(200, c.copy(availableTables = tables))
  }

  /**
   * Suggests the cities of the mock restaurants whose name contains the query (all of them for a
   * blank query), each at its first restaurant's location.
   */
  override suspend fun getSuggestions(query: String?): ApiResponse<List<NamedLocation>, ServerError> {
    // The filter keeps only entries with a non-null city, and inside it the compiler smart-casts
    // address and city to non-null; that works only while both stay stable vals. contains with
    // ignoreCase matches any substring but compares accents exactly. With the data above, a blank
    // query yields four cities in first-appearance order: Puebla, San Andres Cholula, San Andrés
    // Cholula and Tlaxcala, because distinctBy treats the two spellings as different keys.
    // "cholula" returns both spellings, "andres" only the unaccented one, and a query that matches
    // nothing still returns 200 with an empty list. Each city takes the location of its first
    // restaurant, for example id 19 for Puebla.
    return SuccessResult(
      200,
      restaurants
        .filter { it.address?.city != null && (query.isNullOrBlank() || it.address.city.contains(query, ignoreCase = true)) }
        .distinctBy { it.address?.city }
        .map { r ->
          NamedLocation(
            r.address?.location?.let { Coordinates(DecimalAmount.fromDouble(it.latitude), DecimalAmount.fromDouble(it.longitude)) },
            r.address?.city
          )
        }
    )
  }

  /**
   * Returns the shared list as decoded, so each entry still has null days and hours and no
   * availableTables set by this class. Callers that need the schedule or bookable dates have to
   * call getRestaurant with the id. The value passed is restaurants itself, the same mutable list
   * that other code can change after the result is returned.
   */
  override suspend fun getAllRestaurants(): ApiResponse<List<Restaurant>, ServerError> {
    // Writes a line to standard output on every call, including each searchRestaurants call, since
    // that method delegates here.
    println("Fetch restaurants")
    // Status is 200 whatever the list holds, even if it has been emptied; this method has no error
    // path.
    return SuccessResult(
      200,
      restaurants
    )
  }

  /**
   * parameters is never read, so every search returns the full list in JSON order, whatever
   * criteria SearchParameters carries.
   */
  override suspend fun searchRestaurants(parameters: RestaurantsApi.SearchParameters): ApiResponse<List<Restaurant>, ServerError> {
    // Delegating keeps search results identical to getAllRestaurants: the same stdout line, the
    // same list object, and no days, hours or availableTables on the entries.
    return getAllRestaurants()
  }
}
