/*
 * Registers the application's Koin bindings on a given Module: a session scope, a repository,
 * OkHttp builder and client, environment settings, a shared Gson, the API service interfaces and a
 * set of qualified String values. Invoking the object applies every registration in one pass. Each
 * binding takes its construction logic from a separately declared definition value.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.elterix.android.api.retrofit.services.BookerCRMApi
import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import com.elterix.android.api.retrofit.services.BookerV5Api
import com.elterix.android.api.retrofit.services.MindBodyApi
import com.google.gson.Gson
import kotlin.Function1
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named

private object ApplicationModuleBlock : Function1<Module, Unit> {
	override fun invoke(applicationModule: Module) {
		// Definitions in this scope live only as long as a scope instance opened with the SESSION
		// qualifier, unlike the module-level bindings below.
		applicationModule.scope(
			named("SESSION"),
			sessionScope,
		)
		
		// factory builds a fresh instance on every resolution, so each consumer gets its own
		// repository, client and service object.
		applicationModule.factory<BookerRepository>(
			definition = bookerRepositoryDefinition
		)
		
		applicationModule.factory<OkHttpClient.Builder>(
			definition = okHttpClientBuilderDefinition
		)
		
		applicationModule.factory<OkHttpClient>(
			definition = okHttpClientDefinition
		)
		
		applicationModule.factory<BookerVolleyClient.EnvironmentSettings>(
			definition = environmentSettingsDefinition
		)
		
		// single keeps one Gson for the whole Koin context, so every consumer shares the same
		// instance.
		applicationModule.single<Gson>(
			definition = gsonDefinition
		)
		
		applicationModule.factory<BookerAuthApi>(
			definition = bookerAuthApiDefinition
		)
		
		applicationModule.factory<BookerV5Api>(
			definition = bookerV5ApiDefinition
		)
		
		applicationModule.factory<BookerBPSApi>(
			definition = bookerBpsApiDefinition
		)
		
		applicationModule.factory<BookerCRMApi>(
			definition = bookerCrmApiDefinition
		)
		
		applicationModule.factory<BookerV4MerchantApi>(
			definition = bookerV4MerchantApiDefinition
		)
		
		applicationModule.factory<BookerV4InternalApi>(
			definition = bookerV4InternalApiDefinition
		)
		
		applicationModule.factory<MindBodyApi>(
			definition = mindBodyApiDefinition
		)
		
		// All these bindings share the String type, so only the qualifier tells them apart. A
		// lookup must pass the same name, or it will not reach the intended value.
		applicationModule.factory<String>(
			qualifier = named("V5_BASE_URL"),
			definition = v5BaseUrlDefinition
		)
		
		applicationModule.factory<String>(
			qualifier = named("BPS_BASE_URL"),
			definition = bpsBaseUrlDefinition
		)
		
		applicationModule.factory<String>(
			qualifier = named("CRM_BASE_URL"),
			definition = crmBaseUrlDefinition
		)
		
		applicationModule.factory<String>(
			qualifier = named("V4_BASE_URL"),
			definition = v4BaseUrlDefinition
		)
		
		applicationModule.factory<String>(
			qualifier = named("V4_INTERNAL_BASE_URL"),
			definition = v4InternalBaseUrlDefinition
		)
		
		applicationModule.factory<String>(
			qualifier = named("MERCHANT_APIM_KEY"),
			definition = merchantApimKeyDefinition
		)
		
		applicationModule.factory<String>(
			qualifier = named("AUTH_BASE_URL"),
			definition = authBaseUrlDefinition
		)
		
		applicationModule.factory<String>(
			qualifier = named("AUTHENTICATION"),
			definition = authenticationDefinition
		)
	}
}
