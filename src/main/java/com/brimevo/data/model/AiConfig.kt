/*
 * Gives each AI feature and model capability a display name and description looked up from
 * Strings, and exposes provider text as stored. Every mapping is an exhaustive when over its enum,
 * so adding a constant requires a matching branch in each mapping.
 */
package com.brimevo.data.model

import com.brimevo.core.i18n.Strings

val AiFeature.localizedDescription: String
    get() = when (this) {
        AiFeature.AGENT -> Strings.agentDesc
        AiFeature.AGENT_IMAGE -> Strings.agentImageDesc
        AiFeature.ICON_GENERATION -> Strings.iconGenerationDesc
        AiFeature.MODULE_DEVELOPMENT -> Strings.moduleDevelopmentDesc
        AiFeature.LRC_GENERATION -> Strings.lrcGenerationDesc
        AiFeature.TRANSLATION -> Strings.translationDesc
        AiFeature.GENERAL -> Strings.generalChatDesc
    }

val AiFeature.localizedDisplayName: String
    get() = when (this) {
        // Both agent names are built from an "HTML" prefix plus Strings.coding; the image variant
        // adds Strings.image in parentheses.
        AiFeature.AGENT -> "HTML ${Strings.coding}"
        AiFeature.AGENT_IMAGE -> "HTML ${Strings.coding} (${Strings.image})"
        AiFeature.ICON_GENERATION -> Strings.featureIconGeneration
        AiFeature.MODULE_DEVELOPMENT -> Strings.featureModuleDevelopment
        AiFeature.LRC_GENERATION -> Strings.featureLrcGeneration
        AiFeature.TRANSLATION -> Strings.featureTranslation
        AiFeature.GENERAL -> Strings.featureGeneralChat
    }

/**
 * Provider properties read the stored fields directly, with no Strings lookup, so their text stays
 * in whatever language it was created with.
 */
val AiProvider.localizedDisplayName: String
    get() = displayName

val AiProvider.localizedPricing: String
    get() = pricing

val AiProvider.localizedDescription: String
    get() = description

val ModelCapability.localizedDescription: String
    get() = when (this) {
        ModelCapability.TEXT -> Strings.basicTextDialogue
        ModelCapability.MULTIMODAL -> Strings.multimodalModelDesc
        ModelCapability.IMAGE_GENERATION -> Strings.generateImages
    }

val ModelCapability.localizedDisplayName: String
    get() = when (this) {
        ModelCapability.TEXT -> Strings.textGeneration
        ModelCapability.MULTIMODAL -> Strings.multimodalModel
        ModelCapability.IMAGE_GENERATION -> Strings.imageGeneration
    }

enum class AiFeature { AGENT, AGENT_IMAGE, ICON_GENERATION, MODULE_DEVELOPMENT, LRC_GENERATION, TRANSLATION, GENERAL }

enum class ModelCapability { TEXT, MULTIMODAL, IMAGE_GENERATION }

/**
 * Its three fields feed the provider properties above.
 */
data class AiProvider(val displayName: String, val pricing: String, val description: String)
