/*
 * One checklist entry: a document type, its document if any, and flags for upload, verification
 * and what is required.
 */
package com.lanvalia.app.api

data class KycChecklistItem(
    val document_type: KycDocumentType? = null,
    val document: KycDocument? = null,
    val uploaded: Boolean = false,
    val verified: Boolean = false,
    val submission_required: Boolean = false,
    val verification_required: Boolean = false
)
